package dravanor.ronin.terrain;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

/**
 * A tile that Fire can take over. While it burns the cell shows the fire images in turn; when the
 * fire stops, the cell becomes the tileset index GetBurntIndex gives.
 */
public abstract class BurnableTerrainElement extends TerrainElement
{
  public BurnableTerrainElement(String name, int mask)
  {
    super(name, mask);
  }

  /**
   * Up to three Images; a failed load leaves it shorter.
   */
  public abstract Vector GetFireImages();

  public abstract int GetBurntIndex();

  /**
   * Loads prefix0.gif to prefix2.gif; a failed load is handled and skipped.
   */
  protected static Vector LoadFireImages(String prefix)
  {
    Vector images = new Vector();
    for (int i = 0; i < 3; ++i)
    {
      try
      {
        images.addElement(ResourceManager.GetRM().GetImage(
          new StringBuffer(prefix).append(i).append(".gif").toString(), true));
      }
      catch (MalformedURLException e)
      {
        ExceptionManager.HandleException(e);
      }
    }
    return images;
  }
}

package dravanor.ronin.terrain;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

/**
 * Grass that burns down to sand.
 */
public class DryGrassTerrainElement extends BurnableTerrainElement
{
  public DryGrassTerrainElement()
  {
    // Mask 9 is 1 | 8: the walk bit plus the burnable bit.
    super("DryGrass", 9);
    InitImages();
  }

  private static Vector smFireImages;


  public Vector GetFireImages()
  {
    return smFireImages;
  }

  public int GetBurntIndex()
  {
    // TerrainTileSet index 1, sand.
    return 1;
  }

  private static void InitImages()
  {
    if (smFireImages == null)
    {
      smFireImages = new Vector();
      for (int i = 0; i < 3; ++i)
      {
        try
        {
          smFireImages.addElement(ResourceManager.GetRM().GetImage(
            new  StringBuffer("Tiles/PavilionFloorF").append(i).append(".gif").toString(), true));
        }
        catch (MalformedURLException e)
        {
          ExceptionManager.HandleException(e);
        }
      }
    }
  }
}

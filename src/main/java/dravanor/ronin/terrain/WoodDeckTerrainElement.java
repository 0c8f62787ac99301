/*
 * Builds a single burnable wood-deck tile with traversal mask 9 and burnt index 14, whose fire
 * frames are loaded once into a static vector shared by every instance.
 */
package dravanor.ronin.terrain;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

public class WoodDeckTerrainElement extends BurnableTerrainElement
{
  public WoodDeckTerrainElement()
  {
    super("wooddeck", 9);
    InitImages();
  }

  private static Vector smFireImages;


  public Vector GetFireImages()
  {
    return smFireImages;
  }

  public int GetBurntIndex()
  {
    return 14;
  }

  /**
   * Loads PavilionFloorF0 to F2; a frame whose URL fails goes to ExceptionManager and is left out,
   * so the vector can be shorter than three.
   */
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

/*
 * Builds burnable dock tiles: AddTiles makes thirteen, one per direction constant, named "dock"
 * plus that constant's suffix, so index 0 is plain "dock". All of them report burnt index 14 and
 * share one fire-frame vector loaded on first construction.
 */
package dravanor.ronin.terrain;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

public class DockTerrainElement extends BurnableTerrainElement
{
  public static final int c = 0;
  public static final int n = 1;
  public static final int s = 2;
  public static final int e = 3;
  public static final int w = 4;
  public static final int ne = 5;
  public static final int nw = 6;
  public static final int se = 7;
  public static final int sw = 8;
  public static final int ine = 9;
  public static final int inw = 10;
  public static final int ise = 11;
  public static final int isw = 12;

  public static void AddTiles(TerrainTileSet ts)
  {
    for (int i = 0; i <= 12; ++i)
    {
      int flag = 0;
      // Only the centre piece gets mask bit 1; the constructor adds bit 8 to every dock tile.
      if (i == 0)
        flag |= 1;

      ts.AddTile(new DockTerrainElement(i, flag));
    }
  }

  private static final String[] mNames = { "", "n", "s", "e", "w", "ne", "nw", "se", "sw", "ine", "inw", "ise", "isw" };

  public DockTerrainElement(int index, int traversalMask)
  {
    super("dock"+mNames[index], traversalMask | 8);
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
   * This vector is separate from WoodDeckTerrainElement's, though both load the same
   * PavilionFloorF0 to F2 files, and a frame whose URL fails is left out.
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

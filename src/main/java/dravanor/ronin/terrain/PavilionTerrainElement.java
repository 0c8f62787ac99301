package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

/**
 * The fourteen tiles of a pavilion, seen from above: its outer wall, and inside it a floor that
 * can be walked on, entered by a door in the south facade. AddTiles adds them in type order, so
 * they take TerrainTileSet indices 122 to 135. Every tile burns; walls and floor burn down to
 * rubble (index 66).
 */
public class PavilionTerrainElement extends BurnableTerrainElement
{
  public static final int NW = 0;               // 122
  public static final int NE = 1;               // 123
  public static final int W = 2;                // 124
  public static final int E = 3;                // 125
  public static final int FACADE_NW = 4;        // 126
  public static final int FACADE_NE = 5;        // 127
  public static final int FACADE_SW = 6;        // 128
  public static final int FACADE_SE = 7;        // 129
  public static final int N = 8;                // 130
  public static final int FLOOR = 9;            // 131
  public static final int FACADE_N = 10;        // 132
  public static final int DOOR_N = 11;          // 133
  public static final int FACADE_S = 12;        // 134
  public static final int DOOR_S = 13;          // 135

  private static final String mNames[] = { "PavilionNW", "PavilionNE", "PavilionW", "PavilionE",
                                           "PavilionFacadeNW", "PavilionFacadeNE",
                                           "PavilionFacadeSW", "PavilionFacadeSE",
                                           "PavilionN", "PavilionFloor",
                                           "PavilionFacadeN", "PavilionDoorN",
                                           "PavilionFacadeS", "PavilionDoorS" };

  /**
   * The floor and the door take bit 1; every type then gets bit 8 ORed in, like the other burnable
   * tiles.
   */
  private static final int mWalkability[] = { 0, 0, 0, 0,
                                              0, 0,
                                              0, 0,
                                              0, 1,
                                              0, 1,
                                              0, 1 };

  private static final int BURNT_INDEX = 66;

  private boolean mbFloor;

  public static void AddTiles(TileSet ts)
  {
    // The bound of 13 must match the length of mNames, mWalkability and the type constants.
    for (int i = 0; i <= 13; ++i)
      ts.AddTile(new PavilionTerrainElement(i));
  }

  private PavilionTerrainElement(int type)
  {
    super(mNames[type], mWalkability[type] | 8);
    mbFloor = (mWalkability[type] != 0);
    InitImages();
  }

  public int GetBurntIndex()
  {
    return BURNT_INDEX;
  }

  /**
   * Floor and door burn with the floor flames, walls with the wall flames.
   */
  public Vector GetFireImages()
  {
    if (mbFloor)
      return smFloorFireImages;
    return smWallFireImages;
  }

  private static Vector smWallFireImages;
  private static Vector smFloorFireImages;

  private static void InitImages()
  {
    if (smWallFireImages == null)
    {
      smWallFireImages = LoadImages("Tiles/PavilionF");
      smFloorFireImages = LoadImages("Tiles/PavilionFloorF");
    }
  }

  /**
   * Loads prefix0.gif to prefix2.gif; a failed load is handled and skipped.
   */
  private static Vector LoadImages(String prefix)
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

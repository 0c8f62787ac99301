package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;

import java.util.Vector;

/**
 * The fourteen tiles of a pavilion, seen from above: its outer wall, and inside it a floor that
 * can be walked on, entered by the doors in the north and south facades. AddTiles adds them in
 * the order of mNames, so they take TerrainTileSet indices 122 to 135. Every tile burns; walls
 * and floor burn down to rubble (index 66).
 */
public class PavilionTerrainElement extends BurnableTerrainElement
{
  private static final String mNames[] = { "PavilionNW", "PavilionNE", "PavilionW", "PavilionE",
                                           "PavilionFacadeNW", "PavilionFacadeNE",
                                           "PavilionFacadeSW", "PavilionFacadeSE",
                                           "PavilionN", "PavilionFloor",
                                           "PavilionFacadeN", "PavilionDoorN",
                                           "PavilionFacadeS", "PavilionDoorS" };

  /**
   * The floor and the doors take bit 1; every type then gets bit 8 ORed in, like the other burnable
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
    for (int i = 0; i < mNames.length; ++i)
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
      smWallFireImages = LoadFireImages("Tiles/PavilionF");
      smFloorFireImages = LoadFireImages("Tiles/PavilionFloorF");
    }
  }
}

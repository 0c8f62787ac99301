/*
 * Builds burnable footbridge tiles in six orientations. AddTiles creates one per orientation
 * constant, 0 to 5, through the private constructor, which sets the tile's name, traversal mask
 * and burnt index from that type. All six share one set of fire frames, loaded on first
 * construction.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

public class BridgeTerrainElement extends BurnableTerrainElement
{
  private int miBurntIndex;


  public static final int SW = 0;
  public static final int NW = 1;
  public static final int S = 2;
  public static final int N = 3;
  public static final int SE = 4;
  public static final int NE = 5;

  private static final String mNames[] = { "footbridge00", "footbridge01",
                                           "footbridge10", "footbridge11",
                                           "footbridge20", "footbridge21" };

  /**
   * The constructor ORs these with 8, so even types get mask 9 and odd types mask 8.
   */
  private static final int mWalkability[] = { 1, 0,
                                              1, 0, 
                                              1, 0 };

  public static void AddTiles(TileSet ts)
  {
    for (int i = 0; i <= 5; ++i)
      ts.AddTile(new BridgeTerrainElement(i));
  }

  private BridgeTerrainElement(int type)
  {
    super(mNames[type], mWalkability[type] | 8);
    InitImages();

    // Types pair up: SW/NW, S/N and SE/NE each share a burnt index.
    switch(type)
    {
      case SW :
      case NW :
        miBurntIndex = 23;
        break;

      case S :
      case N :
        miBurntIndex = 14;
        break;

      case SE :
      case NE :
        miBurntIndex = 22;
        break;
    }
  }

  public int GetBurntIndex()
  {
    return miBurntIndex;
  }

  public Vector GetFireImages()
  {
    return smFireImages;
  }

  private static Vector smFireImages;

  /**
   * Loads frames PavilionF0 to PavilionF2 once; a frame whose URL fails goes to ExceptionManager
   * and is not added, so the vector can hold fewer than three.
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
              new  StringBuffer("Tiles/PavilionF").append(i).append(".gif").toString(), true));
        }
        catch (MalformedURLException e)
        {
            ExceptionManager.HandleException(e);
        }
      }
    }
  }
}

package dravanor.ronin.terrain;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.event.FireEvent;
import dravanor.ronin.order.OrderList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The fire of one castle. StartFire takes a burnable cell over: the cell then shows the flames of
 * its tile and nobody can cross it. StopFire leaves the tile's burnt index in the cell. Both run
 * on every machine through FireEvents. On the host, Update spreads each fire to the burnable cells
 * beside it and puts it out after a while, so one fire eats a whole bridge, deck or pavilion.
 */
public class Fire extends ActiveTerrainElement
{
  private static final int UPDATE_TIME = 1000;
  // In updates: a cell sets its neighbours alight after SPREAD_AGE and burns out at BURN_AGE.
  private static final int SPREAD_AGE = 1;
  private static final int BURN_AGE = 4;
  private static final int FRAME_TIME = 150;

  private static OrderList smNoOrders = new OrderList();

  private Castle mCastle;
  // FireCell by Point
  private Hashtable mCells = new Hashtable();


  private static class FireCell
  {
    int miX;
    int miY;
    BurnableTerrainElement mTE;
    int miAge;

    FireCell(int x, int y, BurnableTerrainElement te)
    {
      miX = x;
      miY = y;
      mTE = te;
    }
  }


  public Fire(Castle castle)
  {
    mCastle = castle;
  }

  /**
   * A cell of active terrain is burnt only if its element relinquishes a burnable tile; a cell
   * already burning is left alone.
   */
  public void StartFire(int x, int y)
  {
    TerrainElement te;
    ActiveTerrainElement element = mCastle.GetActiveTerrain(x, y);
    if (element == null)
      te = mCastle.GetTerrain(x, y);
    else
      te = element.Relinquish(x, y);

    if (!(te instanceof BurnableTerrainElement))
      return;

    mCells.put(new Point(x, y), new FireCell(x, y, (BurnableTerrainElement)te));
    mCastle.mTileMap.SetTileIndex(x, y, GetID());
  }

  public void StopFire(int x, int y)
  {
    FireCell cell = (FireCell)mCells.remove(new Point(x, y));
    if (cell != null)
      mCastle.mTileMap.SetTileIndex(x, y, cell.mTE.GetBurntIndex());
  }

  /**
   * No tile names Fire, so the map scan never gives it a cell.
   */
  public boolean CanAddPoint(int x, int y, TerrainElement te)
  {
    return false;
  }

  public void AddPoint(int x, int y, TerrainElement te)
  {
  }

  private FireCell GetCell(int x, int y)
  {
    return (FireCell)mCells.get(new Point(x, y));
  }

  /**
   * The flames of the burning tile in turn, or the tile itself if it has none.
   */
  public Image GetImage(int x, int y)
  {
    FireCell cell = GetCell(x, y);
    if (cell == null)
      return null;

    Vector images = cell.mTE.GetFireImages();
    if (images.size() == 0)
      return cell.mTE.GetImage();
    int frame = (int)((ResourceManager.GetTime() / FRAME_TIME) % images.size());
    return (Image)images.elementAt(frame);
  }

  public Image GetBlueImage(int x, int y)
  {
    FireCell cell = GetCell(x, y);
    if (cell == null)
      return null;
    return cell.mTE.GetBlueImage();
  }

  public int GetTraversalMask(int x, int y)
  {
    return 0;
  }

  public OrderList GetPassiveOrders(int x, int y)
  {
    return smNoOrders;
  }

  /**
   * A burning cell can't be set alight again.
   */
  public TerrainElement Relinquish(int x, int y)
  {
    return null;
  }

  public int Update(long time)
  {
    if (mBattleServer != null)
    {
      // The events below change mCells at once, so work on a copy.
      Enumeration e = ((Hashtable)mCells.clone()).elements();
      while (e.hasMoreElements())
      {
        FireCell cell = (FireCell)e.nextElement();
        cell.miAge++;
        if (cell.miAge == SPREAD_AGE)
        {
          Spread(cell.miX - 1, cell.miY);
          Spread(cell.miX + 1, cell.miY);
          Spread(cell.miX, cell.miY - 1);
          Spread(cell.miX, cell.miY + 1);
        }
        if (cell.miAge >= BURN_AGE)
          mBattleServer.HandleEvent(new FireEvent(GetID(), (short)cell.miX, (short)cell.miY, false));
      }
    }
    return UPDATE_TIME;
  }

  private void Spread(int x, int y)
  {
    if (x < 0 || y < 0 || x >= mCastle.GetWidth() || y >= mCastle.GetHeight())
      return;
    if (mCastle.IsActiveTerrain(x, y))
      return;
    if (mCastle.GetTerrain(x, y) instanceof BurnableTerrainElement)
      mBattleServer.HandleEvent(new FireEvent(GetID(), (short)x, (short)y, true));
  }
}

package dravanor.ronin.terrain;

import dravanor.ronin.order.OrderList;

import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;

/**
 * The paper screens and floors of a castle: one element takes every shoji cell of the map and
 * answers for each cell from the tile it was given.
 */
public class Shoji extends ActiveTerrainElement
{
  private static final int UPDATE_TIME = 1000;

  // TerrainElement by Point
  private Hashtable mCells = new Hashtable();


  public boolean CanAddPoint(int x, int y, TerrainElement te)
  {
    return true;
  }

  public void AddPoint(int x, int y, TerrainElement te)
  {
    mCells.put(new Point(x, y), te);
  }

  private TerrainElement GetTE(int x, int y)
  {
    return (TerrainElement)mCells.get(new Point(x, y));
  }

  public Image GetImage(int x, int y)
  {
    return GetTE(x, y).GetImage();
  }

  public Image GetBlueImage(int x, int y)
  {
    return GetTE(x, y).GetBlueImage();
  }

  public int GetTraversalMask(int x, int y)
  {
    return GetTE(x, y).GetTraversalMask();
  }

  public OrderList GetPassiveOrders(int x, int y)
  {
    return GetTE(x, y).GetPassiveOrderList();
  }

  public TerrainElement Relinquish(int x, int y)
  {
    return GetTE(x, y);
  }

  public int Update(long time)
  {
    return UPDATE_TIME;
  }
}

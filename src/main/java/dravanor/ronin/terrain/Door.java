package dravanor.ronin.terrain;

import dravanor.ronin.event.DoorEvent;
import dravanor.ronin.order.OrderList;

import java.awt.Image;

/**
 * A gate: one 4x2 block of gate tiles, "96 97 100 101" over "98 99 102 103". Castle scans the map
 * in row order, so the first point added is the north-west tile and the block is the 4x2 box from
 * there. A gate starts open: its two inner columns can be walked, its posts climbed like walls.
 * Closed, every cell is climbed, as a wall is, and shows its "Closed" image. Only the host closes
 * a gate (TriggerClose); the DoorEvent then closes it on every machine.
 */
public class Door extends ActiveTerrainElement
{
  private static final int WIDTH = 4;
  private static final int HEIGHT = 2;

  private static final int POST_MASK = 4;
  private static final int CLOSED_MASK = 4;

  private static final int UPDATE_TIME = 1000;

  private int miX, miY;
  private int miPoints;
  private boolean mbOpen = true;

  // Per cell, indexed (y - miY) * WIDTH + (x - miX).
  private TerrainElement mOpenTE[] = new TerrainElement[WIDTH * HEIGHT];
  private TerrainElement mClosedTE[] = new TerrainElement[WIDTH * HEIGHT];


  public boolean CanAddPoint(int x, int y, TerrainElement te)
  {
    if (miPoints == 0)
      return true;

    return x >= miX && x < miX + WIDTH && y >= miY && y < miY + HEIGHT;
  }

  public void AddPoint(int x, int y, TerrainElement te)
  {
    if (miPoints == 0)
    {
      miX = x;
      miY = y;
    }
    miPoints++;

    // The inner columns are the passage; the outer ones are the posts.
    int column = x - miX;
    boolean bPassage = (column == 1 || column == 2);
    int i = Index(x, y);
    mOpenTE[i] = bPassage ? te : new TerrainElement(te.GetName(), POST_MASK);
    mClosedTE[i] = new TerrainElement(te.GetName() + "Closed", CLOSED_MASK);
  }

  private int Index(int x, int y)
  {
    return (y - miY) * WIDTH + (x - miX);
  }

  private TerrainElement GetTE(int x, int y)
  {
    if (mbOpen)
      return mOpenTE[Index(x, y)];
    return mClosedTE[Index(x, y)];
  }

  /**
   * The north-west tile of the gate.
   */
  public int GetX()
  {
    return miX;
  }

  public int GetY()
  {
    return miY;
  }

  public void Open()
  {
    mbOpen = true;
  }

  public void Close()
  {
    mbOpen = false;
  }

  /**
   * On the host, closes an open gate everywhere through a DoorEvent. Elsewhere it does nothing.
   */
  public void TriggerClose()
  {
    if (mBattleServer != null && mbOpen)
      mBattleServer.HandleEvent(new DoorEvent(GetID(), false));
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

  /**
   * Gates don't burn.
   */
  public TerrainElement Relinquish(int x, int y)
  {
    return null;
  }

  public int Update(long time)
  {
    return UPDATE_TIME;
  }
}

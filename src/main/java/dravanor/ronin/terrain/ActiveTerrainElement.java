package dravanor.ronin.terrain;

import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.order.OrderList;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

import java.awt.Image;

/**
 * Terrain that owns a set of map cells and answers for each of them. Castle numbers the elements
 * after the tileset's last index; an element whose ID is still 0 has not been added yet. Once
 * started, Update runs on the realtime queue, each time after the delay the previous call
 * returned. mBattleServer is set only on the host, so Update changes nothing on the clients.
 */
public abstract class ActiveTerrainElement extends RealtimeEvent
{
  private int miID;
  private boolean mbStarted;
  protected BattleServer mBattleServer;


  public ActiveTerrainElement()
  {
    super(0);
  }

  public int GetID()
  {
    return miID;
  }

  public void SetID(int id)
  {
    miID = id;
  }

  public abstract boolean CanAddPoint(int x, int y, TerrainElement te);
  public abstract void AddPoint(int x, int y, TerrainElement te);

  public abstract Image GetImage(int x, int y);
  public abstract Image GetBlueImage(int x, int y);
  public abstract int GetTraversalMask(int x, int y);
  public abstract OrderList GetPassiveOrders(int x, int y);

  /**
   * Gives up the cell to another element, returning its terrain, or null if it can't be given up.
   */
  public abstract TerrainElement Relinquish(int x, int y);

  /**
   * Returns the delay in ms until the next call.
   */
  public abstract int Update(long time);

  public void Start(BattleNode node)
  {
    if (node instanceof BattleServer)
      mBattleServer = (BattleServer)node;
    else
      mBattleServer = null;

    mbStarted = true;
    mlTime = 0;
    RealtimeQueue.GetQ().Push(this);
  }

  public void Stop()
  {
    mbStarted = false;
    RealtimeQueue.GetQ().Remove(this);
    mBattleServer = null;
  }

  public void Reset()
  {
  }

  public void Trigger()
  {
  }

  /**
   * SimpleActiveTerrainEvent passes its x, y and token here.
   */
  public void HandleSimpleEvent(int x, int y, int token)
  {
  }

  public void Execute(long lTime, RealtimeQueue queue)
  {
    int delay = Update(lTime);

    // Stop may have come while Update ran; the element is then not pushed again.
    if (mbStarted)
    {
      mlTime = lTime + delay;
      queue.Push(this);
    }
  }
}

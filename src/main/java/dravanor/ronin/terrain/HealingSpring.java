/*
 * Heals whatever character stands on any of its points. AddPoint collects points without checks,
 * and Update, when a battle server is attached, looks up the occupant of each point and sends it a
 * CharacterAttack with amount -HEAL_AMOUNT. Every point shows the same shared puddle image and
 * blue remap, and offers one Walk order whose mask serves as the traversal mask.
 */
package dravanor.ronin.terrain;

import dravanor.ronin.BlueMapping;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Walk;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.util.Enumeration;

public class HealingSpring extends ActiveTerrainElement
{
  private static Image smImage, smBlueImage;
  private OrderList mOrderList;
  /**
   * Points in add order; a duplicate point is kept and its occupant gets one CharacterAttack per
   * copy each Update.
   */
  private LinkedList mPointList;
  private Walk mWalk;

  private static final int HEAL_TIME = 500;
  private static final int HEAL_AMOUNT = 20;

  
  public HealingSpring()
  {
    InitImages();

    mOrderList = new OrderList();
    mWalk = new Walk();
    mOrderList.AddOrder(mWalk);
    mPointList = new LinkedList();
  }

  public boolean CanAddPoint(int x, int y, TerrainElement te)
  {
    return true;
  }

  public void AddPoint(int x, int y, TerrainElement te)
  {
    mPointList.Add(new Point(x, y));
  }

  public TerrainElement Relinquish(int x, int y)
  {
    return null;
  }

  /**
   * smImage is the load-once flag; both images are shared by all springs.
   */
  private static void InitImages()
  {
    if (smImage == null)
    {
      try
      {
          smImage = ResourceManager.GetRM().GetImage("Tiles/aquaductpuddle.gif", true);
          smBlueImage = ResourceManager.GetRM().GetRemappedImage("Tiles/aquaductpuddle.gif", BlueMapping.Get());
      }
      catch (MalformedURLException e)
      {
        ExceptionManager.HandleException(e);
        return;
      }
    }
  }

  public OrderList GetPassiveOrders(int x, int y)
  {
    return mOrderList; 
  }

  public int GetTraversalMask(int x, int y)
  {
    return mWalk.GetMask();
  }

  public Image GetImage(int i, int j)
  {
    return smImage;
  }

  public Image GetBlueImage(int i, int j)
  {
    return smBlueImage;
  }

  public int Update(long time)
  {
    if (mBattleServer != null)
    {
      Enumeration enumeration = mPointList.GetEnumeration();
      while (enumeration.hasMoreElements())
        HealPoint((Point)enumeration.nextElement());
      return HEAL_TIME;
    }
    return HEAL_TIME;
  }

  /**
   * Unlike Aquaduct.Update, this does not skip Daimyo.
   */
  private void HealPoint(Point p)
  {
    int id = mBattleServer.GetBattleState().GetCharacterMap()[p.y][p.x];
    if (id != Integer.MIN_VALUE)
    {
      RoninCharacter rc = mBattleServer.GetBattleState().GetCharacters().FindCharacter(id);
      if (rc != null)
        mBattleServer.HandleEvent(new CharacterAttack(Integer.MIN_VALUE, id, -HEAL_AMOUNT, false, rc.GetPosition().x, rc.GetPosition().y));
    }
  }
}

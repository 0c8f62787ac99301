package dravanor.ronin.terrain;

import dravanor.graphics.Tile;
import dravanor.ronin.BlueMapping;
import dravanor.ronin.order.Climb;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Swim;
import dravanor.ronin.order.Walk;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

/**
 * A passive tile, shared by every cell that shows it. The traversal mask says who may cross: 1
 * walk, 2 swim, 4 climb; 8, which no order crosses, is ORed into the burnable tiles. The passive
 * orders hold a Walk, Swim or Climb for each of the bits 1, 2 and 4, since a step onto a cell
 * needs a traverse order there that matches one of the character's. A tile given no image path
 * draws "Tiles/<name>.gif". Images load on first use.
 */
public class TerrainElement implements Tile
{
  private static final int DEFAULT_MASK = 1;

  private String mName;
  private String mImagePath;
  private int miTraversalMask;
  private Class mActiveTerrainElementClass;
  private OrderList mPassiveOrderList;
  private Image mImage;
  private Image mBlueImage;


  public TerrainElement(String name, String imagePath, int mask, Class activeClass, Order passiveOrder)
  {
    mName = name;
    mImagePath = imagePath;
    miTraversalMask = mask;
    mActiveTerrainElementClass = activeClass;

    mPassiveOrderList = new OrderList();
    if ((mask & 1) != 0)
      mPassiveOrderList.AddOrder(new Walk());
    if ((mask & 2) != 0)
      mPassiveOrderList.AddOrder(new Swim());
    if ((mask & 4) != 0)
      mPassiveOrderList.AddOrder(new Climb());
    if (passiveOrder != null)
      mPassiveOrderList.AddOrder(passiveOrder);
  }

  public TerrainElement(String name, String imagePath, int mask, Class activeClass)
  {
    this(name, imagePath, mask, activeClass, null);
  }

  public TerrainElement(String name, String imagePath, int mask)
  {
    this(name, imagePath, mask, null, null);
  }

  public TerrainElement(String name, String imagePath)
  {
    this(name, imagePath, DEFAULT_MASK, null, null);
  }

  public TerrainElement(String name, int mask)
  {
    this(name, "Tiles/" + name + ".gif", mask, null, null);
  }

  public TerrainElement(String name, Class activeClass)
  {
    this(name, "Tiles/" + name + ".gif", DEFAULT_MASK, activeClass, null);
  }

  public String GetName()
  {
    return mName;
  }

  /**
   * A failed load is handled and gives null; the next call tries again.
   */
  public Image GetImage()
  {
    if (mImage == null)
    {
      try
      {
        mImage = ResourceManager.GetRM().GetImage(mImagePath, true);
      }
      catch (MalformedURLException e)
      {
        ExceptionManager.HandleException(e);
      }
    }
    return mImage;
  }

  /**
   * The image remapped through BlueMapping, for cells out of sight.
   */
  public Image GetBlueImage()
  {
    if (mBlueImage == null)
    {
      try
      {
        mBlueImage = ResourceManager.GetRM().GetRemappedImage(mImagePath, BlueMapping.Get());
      }
      catch (MalformedURLException e)
      {
        ExceptionManager.HandleException(e);
      }
    }
    return mBlueImage;
  }

  public int GetTraversalMask()
  {
    return miTraversalMask;
  }

  /**
   * Never null; empty only on a cell nobody can cross.
   */
  public OrderList GetPassiveOrderList()
  {
    return mPassiveOrderList;
  }

  /**
   * The class of active terrain that takes over cells of this tile, or null for a passive tile.
   */
  public Class GetActiveTerrainElementClass()
  {
    return mActiveTerrainElementClass;
  }
}

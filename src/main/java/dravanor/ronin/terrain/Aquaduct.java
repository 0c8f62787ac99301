/*
 * Models an aquaduct as one vertical column of cells, each holding the TerrainElement it currently
 * shows, and changes those cells when the aquaduct is bashed. Cells must be added top to bottom at
 * one x, and every per-cell getter finds its cell from y - miY1 alone, ignoring x. Bash sends a
 * SimpleActiveTerrainEvent to the battle server. HandleSimpleEvent swaps cells between wet and dry
 * debris and moves miCurrentSpringY, the row whose occupant Update heals.
 */
package dravanor.ronin.terrain;

import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.event.SimpleActiveTerrainEvent;
import dravanor.ronin.order.OrderList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.util.Vector;

public class Aquaduct extends ActiveTerrainElement
{
  /**
   * Cells in add order; index k holds row miY1 + k.
   */
  Vector mCells = new Vector();
  int miX;
  /**
   * miY1 and miY2 are the first and last rows; miCurrentSpringY starts at the last row and then
   * follows HandleSimpleEvent.
   */
  int miY1, miY2, miCurrentSpringY;

  private static final int HEAL_TIME = 500;
  private static final int HEAL_AMOUNT = 20;

  /**
   * Shared by every instance and built by the first constructor; the null test on smDebrisWet
   * alone guards the whole set.
   */
  private static TerrainElement smDebrisWet, smBrokenWet, smDebrisDry, smBrokenDry, smSpoutDry, smWater;

  
  public Aquaduct()
  {
    if (smDebrisWet == null)
    {
      smDebrisWet = new TerrainElement("debriswet", "Tiles/aquaductdebris.gif", 1);
      smBrokenWet = new TerrainElement("brokenwet", "Tiles/aquaductbroken.gif");
      smDebrisDry = new TerrainElement("debrisdry", "Tiles/aquaductdebrisDry.gif", 1);
      smBrokenDry = new TerrainElement("brokendry", "Tiles/aquaductbrokenDry.gif");
      smSpoutDry = new TerrainElement("spoutdry", "Tiles/aquaductspoutdry.gif");
      smWater = new TerrainElement("water", "Tiles/waters.gif", 2);;
    }
  }

  /**
   * An empty aquaduct accepts any point, otherwise only the cell directly below the last one, e.g.
   * after (4,6) only (4,7).
   */
  public boolean CanAddPoint(int x, int y, TerrainElement te)
  {
    int sz = mCells.size();

    if (sz == 0)
      return true;

    AquaductCell prevCell = (AquaductCell)mCells.elementAt(sz-1);
    if (x == prevCell.miX && y == prevCell.miY + 1)
      return true;

    return false;
  }

  public void AddPoint(int x, int y, TerrainElement te)
  {
    int sz = mCells.size();
    mCells.addElement(new AquaductCell(x, y, te));

    if (sz == 0)
    {
      miX = x;
      miY1 = miY2 = miCurrentSpringY = y;
      return;
    }

    // A point off the column is logged but still stored, and both row counters advance anyway.
    if (x != miX || y != miY2+1) 
      ResourceManager.GetPrintStream().println("Aquaduct.AddPoint error");

    miY2++;
    miCurrentSpringY++;
  }

  public Image GetImage(int x, int y)
  {
    // e.g. miY1 = 5 and y = 7 give index 2.
    int index = y - miY1;
    return ((AquaductCell)mCells.elementAt(index)).mTE.GetImage();
  }

  public OrderList GetPassiveOrders(int x, int y)
  {
    return ((AquaductCell)mCells.elementAt(y - miY1)).mTE.GetPassiveOrderList();
  }

  public void Bash(int x, int y)
  {
    if (mBattleServer != null)
    {
      int index = y - miY1;
      // Only a cell whose passive orders include "Bash Aquaduct" reacts; its tiles change later,
      // in HandleSimpleEvent.
      if (((AquaductCell)mCells.elementAt(index)).mTE.GetPassiveOrderList().Find("Bash Aquaduct") != null)
        mBattleServer.HandleEvent(new SimpleActiveTerrainEvent(GetID(), (short)x, (short)y));
    }
  }

  private void ChangeToDry(int i)
  {
    // For the last cell the cell itself is kept, the one above becomes water and the one above
    // that a dry spout; any other cell becomes dry debris with dry broken above it.
    if (i == mCells.size()-1)
    {
      if (i > 0)
        ((AquaductCell)mCells.elementAt(i-1)).mTE = smWater;
      if (i > 1)
        ((AquaductCell)mCells.elementAt(i-2)).mTE = smSpoutDry;
    }
    else
    {
      ((AquaductCell)mCells.elementAt(i)).mTE = smDebrisDry;
      if (i > 0)
        ((AquaductCell)mCells.elementAt(i-1)).mTE = smBrokenDry;
    }
  }

  private void ChangeToWet(int i)
  {
    ((AquaductCell)mCells.elementAt(i)).mTE = smDebrisWet;
    if (i > 0)
      ((AquaductCell)mCells.elementAt(i-1)).mTE = smBrokenWet;
  }

  /**
   * With rows 5..10 and the spring at 10, an event at row 7 makes cells 2 and 1 wet debris and wet
   * broken, dries old spring cell 5 (cell 4 water, cell 3 dry spout) and moves the spring to 7; a
   * later event at row 9 only makes cells 4 and 3 dry debris and dry broken.
   */
  public void HandleSimpleEvent(int x, int springY, int unused)
  {
    int i = springY-miY1;
    if (springY > miCurrentSpringY)
      ChangeToDry(i);
    else
    {
      ChangeToWet(i);
      ChangeToDry(miCurrentSpringY-miY1);
      miCurrentSpringY = springY;
    }
  }

  public int GetTraversalMask(int x, int y)
  {
    int index = y - miY1;
    return ((AquaductCell)mCells.elementAt(index)).mTE.GetTraversalMask();
  }

  public Image GetBlueImage(int x, int y)
  {
    int index = y - miY1;
    return ((AquaductCell)mCells.elementAt(index)).mTE.GetBlueImage();
  }

  public int Update(long time)
  {
    if (mBattleServer != null)
    {
      // The character map is indexed [row][column]; Integer.MIN_VALUE marks an empty square.
      int id = mBattleServer.GetBattleState().GetCharacterMap()[miCurrentSpringY][miX];
      if (id != Integer.MIN_VALUE)
      {
        RoninCharacter rc = mBattleServer.GetBattleState().GetCharacters().FindCharacter(id);
        // Daimyo are skipped; others get a CharacterAttack with attacker id Integer.MIN_VALUE and
        // amount -HEAL_AMOUNT.
        if (rc != null && !(rc instanceof Daimyo))
          mBattleServer.HandleEvent(new CharacterAttack(Integer.MIN_VALUE, id, -HEAL_AMOUNT, false, rc.GetPosition().x, rc.GetPosition().y));
      }
    }
    return HEAL_TIME;
  }

  public TerrainElement Relinquish(int x, int y)
  {
    ResourceManager.GetPrintStream().println("ERROR: Aquaduct.Relinquish() is not implemented!");
    return null;
  }
}

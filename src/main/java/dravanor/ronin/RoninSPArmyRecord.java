package dravanor.ronin;

/**
 * This class contains the records associated with an army currently
 * on the move.
 */
public class RoninSPArmyRecord
  {

  /**
   * The new army location.
   */
  int miX;
  int miY;
  
  /**
   * The player ID of the player whose army is moving.
   */
  int miPlayerID;
  
  /**
   * Constructs an army record with the given player ID and location.
   * @param iPlayerID The player ID that the moving army belongs to.
   * @param iX The x location of the new location for the army.
   * @param iY The y location of the new location for the army.
   */
  public RoninSPArmyRecord( int iPlayerID, int iX, int iY )
    {
    miX = iX;
    miY = iY;
    miPlayerID = iPlayerID;
    }
  }

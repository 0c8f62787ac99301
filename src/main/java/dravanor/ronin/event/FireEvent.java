/*
 * Terrain event that starts or stops fire at one cell of a Fire element. The packet is the base
 * terrain ID, then x and y as shorts, then the start flag.
 */
package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Fire;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FireEvent
	extends ActiveTerrainEvent
	{
	private	short	msX;
	private	short	msY;
	private	boolean	mbStart;

	private	static	int	smiClassID;

	public	FireEvent()
		{
		}

	public	FireEvent( int pTerrainID, short pX, short pY, boolean pStart)
		{
		super(pTerrainID);

		msX = pX;
		msY	= pY;
		mbStart = pStart;
		}

	public	void	UpdateTerrain( ActiveTerrainElement pTerrain)
		{
		// Elements that are not Fire ignore the event.
		if (pTerrain instanceof Fire)
			{
			if (mbStart)
				((Fire)pTerrain).StartFire(msX, msY);
			else
				((Fire)pTerrain).StopFire(msX, msY);
			}
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		// Field order after the base ID must match UnPackMe: x, y, then the flag.
		super.PackMe(pStream);

		pStream.writeShort(msX);
		pStream.writeShort(msY);
		pStream.writeBoolean(mbStart);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		super.UnPackMe(pStream);

		msX = pStream.readShort();
		msY = pStream.readShort();
		mbStart = pStream.readBoolean();
		}

	protected	int	GetClassID()
		{
		return	smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		FireEvent.smiClassID = pClassID;
		}

	// mark the extinguished cell as changed in the local player's known area
	public	void	UpdateDisplay( Battle pBattle)
		{
		// Starting a fire changes nothing in the display here.
		if (!mbStart)
			{
			// The local player's ID selects whose known-area map is marked; other players' maps
			// are not touched.
			int		iPlayerID 	= pBattle.mClient.mPlayer.miID;

			pBattle.mBattleNode.GetBattleState().FindPlayerBattleState(iPlayerID).GetKnownAreaMap().SetChanged(msX, msY);
			}
		}
	};

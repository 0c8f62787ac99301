/*
 * Base for events aimed at one active terrain element, named by an integer ID. The ID is the first
 * field written and read on the wire, and subclasses append their own fields after it and define
 * UpdateTerrain. Applying the event to a battle state passes it to the castle's
 * HandleActiveTerrainEvent.
 */
package dravanor.ronin.event;

import dravanor.ronin.BattleState;
import dravanor.ronin.terrain.ActiveTerrainElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ActiveTerrainEvent
	extends	Event
	{
	private	int	miTerrainID;

	public	ActiveTerrainEvent()
		{
		}

	public	ActiveTerrainEvent( int pTerrainID)
		{
		this.miTerrainID = pTerrainID;
		}

	public	abstract	void	UpdateTerrain( ActiveTerrainElement pTerrain);

	public	int	GetTerrainID()
		{
		return miTerrainID;
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		pStream.writeInt(miTerrainID);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		miTerrainID = pStream.readInt();
		}

	public	void	UpdateState( BattleState pState)
		{
		pState.GetCastle().HandleActiveTerrainEvent(this);
		}
	};

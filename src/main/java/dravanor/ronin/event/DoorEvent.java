/*
 * Terrain event that opens or closes one door. The packet is the base terrain ID followed by one
 * boolean. Applying it calls Open or Close on the element when that element is a Door.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Door;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DoorEvent
	extends ActiveTerrainEvent
	{
	private	boolean	mbOpen;
	private static int	smiClassID;


	public	DoorEvent()
		{}

	public	DoorEvent( int pTerrainID, boolean pbOpen)
		{
		super(pTerrainID);
		this.mbOpen = pbOpen;
		}

	public	void	UpdateTerrain( ActiveTerrainElement pTerrain)
		{
		// Elements of any other type are left untouched.
		if (pTerrain instanceof Door)
			{
			Door pDoor = (Door) pTerrain;

			if (mbOpen)
				pDoor.Open();
			else
				pDoor.Close();
			}
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		// The base writes the ID first, and UnPackMe must read in the same order.
		super.PackMe(pStream);
		pStream.writeBoolean(mbOpen);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		super.UnPackMe(pStream);
		mbOpen = pStream.readBoolean();
		}

	// get/set class id
	protected	int	GetClassID()
		{
		return smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		DoorEvent.smiClassID = pClassID;
		}
	};

/*
 * Generic terrain event that passes a cell and a one-byte token to any active terrain element
 * through HandleSimpleEvent, with no type check, so each element decides what the token means. The
 * packet is the base terrain ID, x and y as shorts, then the token byte.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SimpleActiveTerrainEvent
	extends ActiveTerrainEvent
	{
	private	short	msX;
	private	short	msY;
	private	byte	mbToken;

	private	static	int	smiClassID;

	public	SimpleActiveTerrainEvent()
		{
		}

	public	SimpleActiveTerrainEvent( int pTerrainID, short pX, short pY)
		{
		// The three-argument form sends a token of 0.
		this(pTerrainID, pX, pY, (byte) 0);
		}

	public	SimpleActiveTerrainEvent( int pTerrainID, short pX, short pY, byte pToken)
		{
		super(pTerrainID);
		this.msX = pX;
		this.msY = pY;
		this.mbToken = pToken;
		}

	public	void	UpdateTerrain( ActiveTerrainElement pTerrain)
		{
		pTerrain.HandleSimpleEvent(msX, msY, mbToken);
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		super.PackMe(pStream);

		pStream.writeShort(msX);
		pStream.writeShort(msY);
		// writeByte keeps the low 8 bits, which hold the whole byte field.
		pStream.writeByte(mbToken);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		super.UnPackMe(pStream);

		msX = pStream.readShort();
		msY = pStream.readShort();
		mbToken = pStream.readByte();
		}

	protected	int	GetClassID()
		{
		return	smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		SimpleActiveTerrainEvent.smiClassID = pClassID;
		}
	};

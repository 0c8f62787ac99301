package dravanor.ronin;

import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The server's record of a castle in a game, also sent to the game's clients so their maps show
 * the castle's owner and whether it is under attack. An owner ID of 0 means no player holds it.
 */
public class RoninSPCastleRecord extends Message
{
	private static int smiClassID;

	String mName;
	int miOwnerID;
	boolean mbUnderAttack;
	int miAttackerID;

	public RoninSPCastleRecord()
	{
	}

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID( int iClassID )
	{
		smiClassID = iClassID;
	}

	public void Execute( Object thingy )
	{
		if( thingy instanceof Client )
		{
			((Client)thingy).UpdateCastleStatus( mName, miOwnerID, mbUnderAttack );
		}
	}

	protected void PackMe( DataOutputStream outStream )
		throws IOException
	{
		PackString( mName, outStream );
		outStream.writeInt( miOwnerID );
		PackBoolean( mbUnderAttack, outStream );
		outStream.writeInt( miAttackerID );
	}

	protected void UnPackMe( DataInputStream inStream )
		throws IOException
	{
		mName = UnpackString( inStream );
		miOwnerID = inStream.readInt();
		mbUnderAttack = UnpackBoolean( inStream );
		miAttackerID = inStream.readInt();
	}
}

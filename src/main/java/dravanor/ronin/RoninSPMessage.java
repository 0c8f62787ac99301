/*
 * One message class for the whole protocol: miType decides which fields matter. An Init* method
 * sets the type and its fields; PackMe and UnPackMe write and read just those fields, in the same
 * order. Execute then acts by the receiver's class: a server connection, a game client or the
 * lobby. The same type code can mean different things per receiver. For example, ANNOUNCE_GAME
 * from a connection creates a game, but adds a listing when it reaches the lobby.
 */
package dravanor.ronin;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.util.Lobby;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class RoninSPMessage extends Message
{
	/**
	 * Static, so it is shared by every instance: SetClassID on any message changes the ID for all
	 * of them.
	 */
	private static int smiClassID;

	private int miType;
	private String mText;
	private InetAddress mAddress;
	private int miID;
	private String mPassword;
	private String mDescription;

	/**
	 * Army coordinates are held as shorts to match the two 2-byte fields on the wire.
	 */
	private short msX;
	private short msY;

	/**
	 * Type codes travel as a single byte and must match on both ends; 1 to 17 all fit.
	 */
	private static final int LOGIN = 1;
	private static final int ATTACK = 2;
	private static final int RELINQUISH = 3;
	private static final int END_BATTLE = 4;
	private static final int TEXT = 5;
	private static final int BEGIN_BATTLE = 6;
	private static final int BEGIN_BATTLE_ALONE = 7;
	private static final int REPORT_ID = 8;
	private static final int LOGOUT = 9;
	private static final int ANNOUNCE_PLAYER = 10;
	private static final int UNANNOUNCE_PLAYER = 11;
	private static final int ANNOUNCE_GAME = 12;
	private static final int UNANNOUNCE_GAME = 13;
	private static final int CHAT = 14;
	private static final int JOIN = 15;
	private static final int ANNOUNCE_ARMY = 16;
	private static final int REQUEST_LOBBY_INFO = 17;


	protected int GetClassID()
	{
		 return smiClassID;
	}

	protected void SetClassID( int iClassID )
	{
		smiClassID = iClassID;
	}

	/**
	 * Init methods never clear other fields, so a reused instance can keep stale values. Packing
	 * writes only the fields of the current type, so those values are not sent.
	 */
	public void InitLogin( String playerName, String password, String description )
	{
		miType = LOGIN;
		mText = playerName;
		mPassword = password;
		mDescription = description;
	}

	public void InitLogout()
	{
		miType = LOGOUT;
	}

	public void InitAttack( String text )
	{
		miType = ATTACK;
		mText = text;
	}

	public void InitRelinquish( String text )
	{
		miType = RELINQUISH;
		mText = text;
	}

	public void InitEndBattle( String text, int miWinnerID )
	{
		miType = END_BATTLE;
		mText = text;
		miID = miWinnerID;
	}

	public void InitText( String text )
	{
		miType = TEXT;
		mText = text;
	}

	public void InitBeginBattleAlone( String text )
	{
		miType = BEGIN_BATTLE_ALONE;
		mText = text;
	}

	public void InitBeginBattle( String text, InetAddress address )
	{
		miType = BEGIN_BATTLE;
		mText = text;
		mAddress = address;
	}

	public void InitReportID( int clientID )
	{
		miType = REPORT_ID;
		miID = clientID;
	}

	public void InitAnnouncePlayer( String name, String description, int miID )
	{
		miType = ANNOUNCE_PLAYER;
		mText = name;
		mDescription = description;
		this.miID = miID;
	}

	public void InitUnannouncePlayer( String name )
	{
		miType = UNANNOUNCE_PLAYER;
		mText = name;
	}

	public void InitAnnounceGame( String name, String description )
	{
		miType = ANNOUNCE_GAME;
		mText = name;
		mDescription = description;
	}

	public void InitUnannounceGame( String name )
	{
		miType = UNANNOUNCE_GAME;
		mText = name;
	}

	public void InitChat( String text )
	{
		miType = CHAT;
		mText = text;
	}

	public void InitJoin( String text )
	{
		miType = JOIN;
		mText = text;
	}

	/**
	 * The short casts keep the low 16 bits, so values outside -32768..32767 wrap.
	 */
	public void InitAnnounceArmy( int miPlayerID, int miX, int miY )
	{
		miType = ANNOUNCE_ARMY;
		miID = miPlayerID;
		msX = (short)miX;
		msY = (short)miY;
	}

	public void InitRequestLobbyInfo()
	{
		miType = REQUEST_LOBBY_INFO;
	}

	/**
	 * A type that a receiver does not handle is ignored. Any other receiver class raises
	 * BadMessageRecipientException; a null receiver fails at getClass with a NullPointerException.
	 */
	public void Execute( Object thingy )
		throws IOException
	{
		if( thingy instanceof RoninSPConnection )
		{
			RoninSPConnection conn = (RoninSPConnection)thingy;

			switch( miType )
			{
			case LOGIN:
				conn.Login( mText, mPassword, mDescription );
				break;
			case LOGOUT:
				// LOGOUT on the server side shuts the connection down rather than calling a logout
				// handler.
				conn.ShutDown();
				break;
			case ATTACK:
				conn.HandleAttack( mText );
				break;
			case RELINQUISH:
				conn.HandleRelinquish( mText );
				break;
			case END_BATTLE:
				conn.HandleEndBattle( mText, miID );
				break;
			case CHAT:
				conn.HandleChat( mText );
				break;
			case JOIN:
				conn.JoinGame( mText );
				break;
			case ANNOUNCE_GAME:
				conn.CreateGame( mText );
				break;
			case ANNOUNCE_ARMY:
				conn.MoveArmy( miID, msX, msY );
				break;
			case REQUEST_LOBBY_INFO:
				conn.RequestLobbyInfo();
				break;
			default:
				// Other message types are ignored here.
			}
		}
		else if( thingy instanceof Client )
		{
			Client client = (Client)thingy;

			switch( miType )
			{
			case TEXT:
			case CHAT:
				client.SetMessage( mText );
				break;
			case BEGIN_BATTLE:
				client.StartBattle( mText, mAddress );
				break;
			case BEGIN_BATTLE_ALONE:
				// A null address tells the client there is no defender to connect to.
				client.StartBattle( mText, null );
				break;
			case ANNOUNCE_PLAYER:
				client.AddPlayer( mText, mDescription, miID );
				break;
			case UNANNOUNCE_PLAYER:
				client.RemovePlayer( mText );
				break;
			case ANNOUNCE_ARMY:
				client.MoveArmy( miID, msX, msY );
				break;
			default:
				// Other message types are ignored here.
			}
		}

		else if( thingy instanceof Lobby )
		{
			Lobby lobby = (Lobby)thingy;

			switch( miType )
			{
			case TEXT:
				lobby.ShowMessage( mText );
				break;
			case REPORT_ID:
				lobby.LoginResponse( miID );
				break;
			case ANNOUNCE_PLAYER:
				// The lobby does not use the player ID that comes with ANNOUNCE_PLAYER.
				lobby.AddPlayer( mText, mDescription );
				break;
			case UNANNOUNCE_PLAYER:
				lobby.RemovePlayer( mText );
				break;
			case ANNOUNCE_GAME:
				lobby.AddGame( mText, mDescription );
				break;
			case UNANNOUNCE_GAME:
				lobby.RemoveGame( mText );
				break;
			case CHAT:
				lobby.AppendChatHistory( mText );
				break;
			}
		}
		else
		{
			throw new BadMessageRecipientException( this.getClass(), thingy.getClass() );
		}
	}

	/**
	 * Wire layout: the type byte; an int ID for REPORT_ID, END_BATTLE, ANNOUNCE_ARMY and
	 * ANNOUNCE_PLAYER; text for all types except REPORT_ID, LOGOUT, ANNOUNCE_ARMY and
	 * REQUEST_LOBBY_INFO; then the address, password and description where used; two shorts for an
	 * army. For example, ANNOUNCE_PLAYER becomes byte 10, the ID, the name, then the description.
	 */
	protected void PackMe( DataOutputStream outStream )
		throws IOException
	{
		outStream.writeByte( miType );

		if( miType == REPORT_ID  ||
			miType == END_BATTLE  ||
			miType == ANNOUNCE_ARMY  ||
			miType == ANNOUNCE_PLAYER
			)
		{
			outStream.writeInt( miID );
		}

		if( miType != REPORT_ID  &&
			miType != LOGOUT &&
			miType != ANNOUNCE_ARMY &&
			miType != REQUEST_LOBBY_INFO )
		{
			PackString( mText, outStream );
		}

		if( miType == BEGIN_BATTLE )
		{
			PackInetAddress( mAddress, outStream );
		}

		if( miType == LOGIN )
		{
			PackString( mPassword, outStream );
		}

		if( miType == LOGIN  ||
			miType == ANNOUNCE_PLAYER  ||
			miType == ANNOUNCE_GAME )
		{
			PackString( mDescription, outStream );
		}

		if( miType == ANNOUNCE_ARMY )
		{
			outStream.writeShort( msX );
			outStream.writeShort( msY );
		}
	}

	/**
	 * Must read fields in exactly PackMe's order; changing one method without the other puts the
	 * stream out of step.
	 */
	protected void UnPackMe( DataInputStream inStream )
		throws IOException
	{
		// readByte is signed, but codes up to 17 come back unchanged.
		miType = inStream.readByte();

		if( miType == REPORT_ID  ||
			miType == END_BATTLE  ||
			miType == ANNOUNCE_ARMY  ||
			miType == ANNOUNCE_PLAYER )
		{
			miID = inStream.readInt();
		}

		if( miType != REPORT_ID  &&
			miType != LOGOUT &&
			miType != ANNOUNCE_ARMY &&
			miType != REQUEST_LOBBY_INFO )
		{
			mText = UnpackString( inStream );

			// Nested inside the text block, yet this reads in the same order as PackMe, since
			// BEGIN_BATTLE always carries text.
			if( miType == BEGIN_BATTLE )
			{
				mAddress = UnpackInetAddress( inStream );
			}
		}

		if( miType == LOGIN )
		{
			mPassword = UnpackString( inStream );
		}

		if( miType == LOGIN  ||
			miType == ANNOUNCE_PLAYER  ||
			miType == ANNOUNCE_GAME )
		{
			mDescription = UnpackString( inStream );
		}

		if( miType == ANNOUNCE_ARMY )
		{
			msX = inStream.readShort();
			msY = inStream.readShort();
		}
	}
}

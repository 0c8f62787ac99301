/*
 * Event that brings one character into a battle and carries it across the network. The constructor
 * captures name, template, IDs, hit points and position. PackMe writes the template as a class
 * name, and UnPackMe rebuilds it by reflection. On the server the character is created, added to
 * the state and the server, displayed and rebroadcast. UpdateState adds it to a state, and the
 * client attaches it to its battle node.
 */
package dravanor.ronin.event;

import dravanor.io.Message;
import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.EnemyPlayer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.util.ExceptionManager;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class CharacterAdd
	extends	Event
	{
	/**
	 * Static, so one class ID serves every CharacterAdd event.
	 */
	private	static	int	smiClassID;

	protected	int	GetClassID()
		{
		return smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		smiClassID = pClassID;
		}

	public	CharacterAdd()
		{
		}

	public	CharacterAdd( RoninCharacter pCharacter)
		{
		mName		= pCharacter.mName;
		mTemplate	= pCharacter.mTemplate;
		miID		= pCharacter.miID;
		miOwnerID	= pCharacter.GetOwnerID();
		miHitPoints	= pCharacter.GetHitPoints();
		mPosition	= pCharacter.GetPosition();
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		Message.PackString(mName, pStream);
		// Only the template's class name goes on the wire; UnPackMe instantiates that class
		// through its no-argument constructor.
		Message.PackString(mTemplate.getClass().getName(), pStream);
		pStream.writeInt(miID);
		pStream.writeInt(miOwnerID);
		pStream.writeInt(miHitPoints);
		// Coordinates travel as shorts, so only values in -32768..32767 arrive unchanged.
		pStream.writeShort(mPosition.x);
		pStream.writeShort(mPosition.y);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		this.mName = Message.UnpackString(pStream);

		try
			{
			String	pClassName	= Message.UnpackString(pStream);
			// Loads the class without initializing it, and rejects anything that is not a Template
			// before newInstance runs.
			Class	pClass		= Class.forName(pClassName, false, CharacterAdd.class.getClassLoader());

			if (!Template.class.isAssignableFrom(pClass))
				throw new IOException("Not a character template: " + pClassName);

			this.mTemplate = (Template) pClass.newInstance();
			}
		catch (Exception e)
			{
			// Every reflection failure, including the rejection above, becomes one IOException
			// carrying the original exception type and message.
			throw new IOException
			(
				e.getClass().getName() + ": " + e.getMessage()
			);
			}

		this.miID		= pStream.readInt();
		this.miOwnerID	= pStream.readInt();
		this.miHitPoints= pStream.readInt();

		short x = pStream.readShort();
		short y = pStream.readShort();

		mPosition = new Point(x, y);
		}

	private	String		mName;
	private	Template	mTemplate;
	private	int			miID;
	private	int			miOwnerID;
	private	int			miHitPoints;
	private	Point		mPosition;
	private	RoninCharacter	mCharacter;

	private	void	CreateCharacter()
		{
		try
			{
			// The character is built for EnemyPlayer.smEnemy; the packet's owner ID, ID and hit
			// points are applied afterwards.
			mCharacter = mTemplate.CreateCharacter(EnemyPlayer.smEnemy);
			}
		catch ( MalformedURLException pException)
			{
			ExceptionManager.HandleException(pException);
			}

		mCharacter.InitPosition(mPosition);

		mCharacter.miID = miID;
		mCharacter.SetOwnerID(miOwnerID);
		mCharacter.SetHitPoints(miHitPoints);
		}

	public	void	UpdateState( BattleState pState)
		{
		CreateCharacter();

		// let the state add the character and keep the one it returns
		mCharacter	= pState.AddCharacter(mCharacter, false);
		}

	public	void	UpdateClient( BattleClient pBattle)
		{
		super.UpdateClient(pBattle);
		mCharacter.SetBattleNode(pBattle);
		}

	public	void	UpdateServer( BattleServer pServer)
		{
		// a character already in the battle is already running
		if (pServer.GetBattleState().GetCharacters().FindCharacter(miID) != null)
			return;

		CreateCharacter();

		// let the state add the character and keep the one it returns
		mCharacter	= pServer.GetBattleState().AddCharacter(mCharacter, true);
		pServer.AddCharacter(mCharacter);

		// grab resultant position after the add
		mPosition = mCharacter.GetPosition();

		// display locally, then broadcast this packet
		UpdateDisplay(pServer.GetBattle());
		// Sent after mPosition is refreshed, so PackMe writes the position the state actually
		// assigned.
		pServer.SendEvent(this);
		}

	public	void	UpdateDisplay( Battle pBattle)
		{
		pBattle.GetGadget().AddCharacter(mCharacter);
		}
	};

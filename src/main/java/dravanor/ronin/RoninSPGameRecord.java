/*
 * Tracks one named game on the server: the connections of its players, the castles that are owned
 * or under attack, and each player's army position. The Handle* methods change these lists under
 * each list's own lock, then tell every connection through Broadcast and ask the RoninSP to
 * announce the game again. Each list is guarded by synchronizing on the list object. Where two
 * locks nest, the castle list is taken first and the connection list second, through
 * FindConnection or Broadcast. When the last connection logs out, the game asks the RoninSP to
 * destroy it.
 */
package dravanor.ronin;

import dravanor.io.Message;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;

import java.net.InetAddress;
import java.util.Enumeration;

public class RoninSPGameRecord
{
	/**
	 * Game name, used as the header of toString.
	 */
	String mName;
	private RoninSP mSP;
	/**
	 * Holds only castles of interest. A record is added when a castle is first attacked, and
	 * deleted once it has no owner and no attacker: on relinquish, on a battle ending with winner
	 * 0, or on its owner's logout.
	 */
	private LinkedList mCastleList;
	/**
	 * Connections of players in this game. GetPlayer may return null for one, and every loop here
	 * skips it or reports it.
	 */
	private LinkedList mConnectionList;
	/**
	 * At most one RoninSPArmyRecord per player ID while MoveArmy is the only adder. A record is
	 * created on the first move and removed at logout.
	 */
	private LinkedList mArmyList;


	public RoninSPGameRecord( String gameName, RoninSP sp )
	{
		mName = gameName;
		mSP = sp;
		mCastleList = new LinkedList();
		mConnectionList = new LinkedList();
		mArmyList = new LinkedList();
	}

	/**
	 * Builds a text dump of players and castles, e.g. "   Kira (7)" from
	 * RoninSPPlayerRecord.toString. The owner and attacker lines appear only when that player is
	 * still connected with a player record; otherwise the line is left out.
	 */
	public String toString()
	{
		String result = "[" + mName + "]\n\n";

		result += "Players:\n";

		synchronized( mConnectionList )
		{
			if( ! mConnectionList.IsEmpty() )
			{
				Enumeration playerEnum = mConnectionList.GetEnumeration();
				while( playerEnum.hasMoreElements() )
				{
					RoninSPConnection conn = (RoninSPConnection)( playerEnum.nextElement() );

					RoninSPPlayerRecord player = conn.GetPlayer();
					if( player != null )
					{
						result += "   " + player.toString() + "\n";
					}
					else
					{
						result += "   " + "error - no player\n";
					}
				}
			}
			else
			{
				result += "   " + "<none>\n";
			}
		}

		result += "\nCastles of interest:\n";

		synchronized( mCastleList )
		{
			if( ! mCastleList.IsEmpty() )
			{
				Enumeration castleEnum = mCastleList.GetEnumeration();
				while( castleEnum.hasMoreElements() )
				{
					RoninSPCastleRecord castle = (RoninSPCastleRecord)( castleEnum.nextElement() );
					result += "   " + castle.mName + "\n";
					// An owner ID of 0 marks a castle nobody holds.
					if( castle.miOwnerID != 0 )
					{
						RoninSPConnection conn = FindConnection( castle.miOwnerID );
						if( conn != null )
						{
							RoninSPPlayerRecord player = conn.GetPlayer();
							if( player != null )
							{
								result += "      controlled by " + player.mName + "\n";
							}
						}
					}
					if( castle.mbUnderAttack )
					{
						RoninSPConnection conn = FindConnection( castle.miAttackerID );
						if( conn != null )
						{
							RoninSPPlayerRecord player = conn.GetPlayer();
							if( player != null )
							{
								result += "      under attack by " + player.mName + "\n";
							}
						}
					}

				}
			}
			else
			{
				result += "   " + "<all vacant>\n";
			}
		}

		return result;
	}

	/**
	 * Queues msg to every connection with Put(msg, true) while holding the connection-list lock.
	 * Then, after releasing that lock, it runs CheckError on each of them.
	 */
	public void Broadcast( Message msg )
	{
		// Despite its name, this list receives every connection that was sent to, not only failed
		// ones.
		LinkedList deadPlayers = new LinkedList();

		synchronized( mConnectionList )
		{
			Enumeration playersEnum = mConnectionList.GetEnumeration();
			while( playersEnum.hasMoreElements() )
			{
				RoninSPConnection conn = (RoninSPConnection)( playersEnum.nextElement() );
				conn.Put( msg, true );
				deadPlayers.Add( conn );
			}
		}

		//
		// A caller that holds the castle list leaves the dead connections
		// alone: shutting one down waits for its lock, which its own thread
		// may hold while it waits for the castle list.
		//
		if( Thread.holdsLock( mCastleList ) )
		{
			return;
		}

		Enumeration deadPlayerEnum =  deadPlayers.GetEnumeration();
		while( deadPlayerEnum.hasMoreElements() )
		{
			RoninSPConnection deadConn = (RoninSPConnection)( deadPlayerEnum.nextElement() );
			deadConn.CheckError();
		}
	}

	/**
	 * Only the castle's current owner can relinquish it. The search stops at the first castle
	 * whose name matches, whether or not the ownership check passes, so an unknown name or another
	 * player's castle changes nothing.
	 */
	void HandleRelinquish( RoninSPPlayerRecord player, String castleName )
	{
		synchronized( mCastleList )
		{
			DeletionLinkedListEnumeration castleEnum = mCastleList.GetDeletionEnumeration();
			while( castleEnum.hasMoreElements() )
			{
				RoninSPCastleRecord castle = (RoninSPCastleRecord)( castleEnum.nextElement() );
				if( castle.mName.compareTo( castleName ) == 0 )
				{
					if( castle.miOwnerID == player.miID )
					{
						castle.miOwnerID = 0;
						castle.mbUnderAttack = false;
						castle.miAttackerID = 0;

						String text = castleName + " has been relinquished by " + player.mName + "!";
						RoninSPMessage msg = new RoninSPMessage();
						msg.InitText( text );
						// The castle lock is held here, so this Broadcast and the next one skip
						// their CheckError pass.
						Broadcast( msg );

						// The castle record itself goes out as a message, carrying owner 0 and no
						// attack, so clients see the castle vacated.
						Broadcast( castle );
						mSP.AnnounceGame( this );
						// The record leaves the list only after the broadcast, so later listings
						// and SendAllCastleInfo no longer show it.
						castleEnum.DeleteCurrentElement();
					}
					break;
				}
			}
		}
	}

	/**
	 * Queues every tracked castle with Put(..., false), then sends them with one Flush once the
	 * castle lock is released.
	 */
	private void SendAllCastleInfo( RoninSPConnection client )
	{
		synchronized( mCastleList )
		{
			Enumeration castleEnum = mCastleList.GetEnumeration();
			while( castleEnum.hasMoreElements() )
			{
				RoninSPCastleRecord castle = (RoninSPCastleRecord)( castleEnum.nextElement() );
				client.Put( castle, false );
			}
		}
		client.Flush();
	}

	/**
	 * Connections without a player record are ignored. There are three outcomes. If the castle is
	 * tracked and already under attack, only the attacker gets an "Oops" text. If it is tracked
	 * and free, it is marked attacked, everyone is told, and the attacker gets a begin-battle
	 * message. If it is untracked, a new vacant record is added and the attacker fights alone.
	 */
	void HandleAttack( RoninSPConnection conn, String castleName )
	{
		RoninSPPlayerRecord player = conn.GetPlayer();
		if( player == null )
		{
			return;
		}

		// Stays true only when no tracked castle's name matches; castle then holds the new record
		// for the steps after the lock.
		boolean bNewCastle = true;
		RoninSPCastleRecord castle = null;

		synchronized( mCastleList )
		{
			Enumeration castleEnum = mCastleList.GetEnumeration();
			while( castleEnum.hasMoreElements() )
			{
				castle = (RoninSPCastleRecord)( castleEnum.nextElement() );
				if( castle.mName.compareTo( castleName ) == 0 )
				{
					//
					// Found the castle.
					//
					if( castle.mbUnderAttack )
					{
						//
						// Oops.  You're attacking something that's already under attack.
						//
						String fmessage = "Oops, " + castleName + " is already under attack.";
						RoninSPMessage rmessage = new RoninSPMessage();
						rmessage.InitText( fmessage );
						conn.Put( rmessage, false );
					}
					else
					{
						//
						// Inform everyone that the castle is under attack.
						//
						castle.mbUnderAttack = true;
						castle.miAttackerID = player.miID;
						String text = player.mName + " is attacking " + castleName + "!";
						RoninSPMessage rmessage = new RoninSPMessage();
						rmessage.InitText( text );
						Broadcast( rmessage );

						//
						// An owner who isn't connected to this game hosts no battle, so
						// the attacker fights it alone.
						//
						RoninSPConnection defender = FindConnection( castle.miOwnerID );
						// A null from FindConnection, or a null address, selects the battle-alone
						// message below.
						InetAddress defAddr = defender == null ? null : defender.GetInetAddress();

						RoninSPMessage bbmessage = new RoninSPMessage();
						if( defAddr == null )
						{
							bbmessage.InitBeginBattleAlone( castleName );
						}
						else
						{
							bbmessage.InitBeginBattle( castleName, defAddr );
						}
						conn.Put( bbmessage, false );

						Broadcast( castle );
					}
					bNewCastle = false;
					break;
				}
			}

			if( bNewCastle )
			{
				//
				// The castle isn't tracked yet, so start tracking it.
				//
				castle = new RoninSPCastleRecord();
				castle.mName = castleName;
				castle.miOwnerID = 0;
				castle.mbUnderAttack = true;
				castle.miAttackerID = player.miID;

				mCastleList.Add( castle );
			}
		}

		// These announcements run after the castle lock is released, so Broadcast also does its
		// CheckError pass here.
		if( bNewCastle )
		{
			//
			// Inform everyone that the castle is under attack.
			//
			String text = player.mName + " is attacking " + castleName + "!";
			RoninSPMessage rmessage = new RoninSPMessage();
			rmessage.InitText( text );
			Broadcast( rmessage );

			RoninSPMessage bbmessage = new RoninSPMessage();
			bbmessage.InitBeginBattleAlone( castleName );
			conn.Put( bbmessage, false );

			Broadcast( castle );
			// Within this method, only the path that added a new castle announces the game again.
			mSP.AnnounceGame( this );
		}
	}

	/**
	 * Linear search for the first connection whose player record has this ID; connections without
	 * a record are skipped. Returns null when no match is found, e.g. when the owner has
	 * disconnected. Callers often hold the castle lock, nesting the connection lock inside it.
	 */
	private RoninSPConnection FindConnection( int miPlayerID )
	{
		synchronized( mConnectionList )
		{
			Enumeration connEnum = mConnectionList.GetEnumeration();
			while( connEnum.hasMoreElements() )
			{
				RoninSPConnection conn = (RoninSPConnection)( connEnum.nextElement() );
				RoninSPPlayerRecord player = conn.GetPlayer();
				if( player != null )
				{
					if( player.miID == miPlayerID )
					{
						return conn;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Hands the named castle to the winner and clears the attack. Winner 0 means nobody holds it,
	 * e.g. "The battle at X has ended!" is sent and the record is deleted. A winner who is
	 * connected turns the text into "P has captured X!". An untracked castle name does nothing,
	 * not even an announcement.
	 */
	void HandleEndBattle( String castleName, int miWinnerID )
	{
		synchronized( mCastleList )
		{
			DeletionLinkedListEnumeration castleEnum = mCastleList.GetDeletionEnumeration();
			while( castleEnum.hasMoreElements() )
			{
				RoninSPCastleRecord castle = (RoninSPCastleRecord)( castleEnum.nextElement() );
				if( castle.mName.compareTo( castleName ) == 0 )
				{
					//
					// Found the castle.
					//
					castle.mbUnderAttack = false;
					castle.miOwnerID = miWinnerID;
					castle.miAttackerID = 0;

					String text = "The battle at " + castleName + " has ended!";

					if( miWinnerID != 0 )
					{
						RoninSPConnection conn = FindConnection( miWinnerID );
						if( conn != null )
						{
							RoninSPPlayerRecord player = conn.GetPlayer();
							if( player != null )
							{
								text = player.mName + " has captured " + castleName + "!";
							}
						}
					}

					RoninSPMessage rmessage = new RoninSPMessage();
					rmessage.InitText( text );
					Broadcast( rmessage );

					Broadcast( castle );

					if( miWinnerID == 0 )
					{
						//
						// No player holds the castle now, so get rid of it
						// from our list of interesting castles.
						//
						castleEnum.DeleteCurrentElement();
					}
					mSP.AnnounceGame( this );
					break;
				}
			}
		}
	}

	/**
	 * The connection is removed first, so none of the broadcasts below reach it. A connection
	 * without a player record is only removed from the list, and the empty-game check at the end
	 * is not reached.
	 */
	void HandleLogout( RoninSPConnection conn )
	{
		synchronized( mConnectionList )
		{
			mConnectionList.Remove( conn );
		}

		RoninSPPlayerRecord player = conn.GetPlayer();
		if( player == null )
		{
			return;
		}

		synchronized( mCastleList )
		{
			DeletionLinkedListEnumeration castleEnum = mCastleList.GetDeletionEnumeration();
			while( castleEnum.hasMoreElements() )
			{
				RoninSPCastleRecord castle = (RoninSPCastleRecord)( castleEnum.nextElement() );
				// && binds tighter than ||, so the test means owner is this player, or (vacant and
				// attacked by this player). For example, if player 5 logs out while attacking a
				// castle owned by 3, the else branch runs: the attack is cleared but the record
				// stays with owner 3.
				if( castle.miOwnerID == player.miID  ||
						castle.miOwnerID == 0 && castle.miAttackerID == player.miID )
				{
					//
					// This guy owned the castle, or was attacking a vacant one.
					//
					castle.miOwnerID = 0;
					castle.mbUnderAttack = false;
					castle.miAttackerID = 0;
					Broadcast( castle );
					castleEnum.DeleteCurrentElement();
				}
				else if( castle.miAttackerID == player.miID )
				{
					castle.miAttackerID = 0;
					castle.mbUnderAttack = false;
					Broadcast( castle );
				}
			}
		}

		// The player's army records are dropped without a message of their own; clients only get
		// the unannounce below.
		synchronized( mArmyList )
		{
			DeletionLinkedListEnumeration armyEnum = mArmyList.GetDeletionEnumeration();
			while( armyEnum.hasMoreElements() )
			{
				RoninSPArmyRecord army = (RoninSPArmyRecord)( armyEnum.nextElement() );
				if( army.miPlayerID == player.miID )
				{
					armyEnum.DeleteCurrentElement();
				}
			}
		}

		//
		// Inform everyone this player has logged out.
		//
		String text = player.mName + " has logged out.";

		RoninSPMessage rmessage = new RoninSPMessage();
		rmessage.InitText( text );
		Broadcast( rmessage );
		UnannouncePlayer( player );
		mSP.AnnounceGame( this );

		//
		// If there are no players left in the game, destroy it
		//
		if( mConnectionList.IsEmpty() )
		{
			mSP.DestroyGame( this );
		}
	}

	void HandleChat( RoninSPPlayerRecord player, String msg )
	{
		RoninSPMessage chatmsg = new RoninSPMessage();
		// Formats as Name: "text", e.g. Kira: "hello".
		chatmsg.InitChat( player.mName + ": \"" + msg + "\"" );
		Broadcast( chatmsg );
	}

	/**
	 * The connection is added first, so the join text and AnnouncePlayer also reach the newcomer.
	 * The player list sent next includes the newcomer too. A connection without a player record
	 * still receives the player, army and castle dumps, each batch flushed.
	 */
	void HandleLogin( RoninSPConnection conn )
	{
		synchronized( mConnectionList )
		{
			mConnectionList.Add( conn );
		}

		RoninSPPlayerRecord player = conn.GetPlayer();
		if( player != null )
		{
			//
			// Inform everyone this player has joined.
			//
			String text = player.mName + " has joined the game!";

			RoninSPMessage rmessage = new RoninSPMessage();
			rmessage.InitText( text );
			Broadcast( rmessage );

			AnnouncePlayer( player );
		}

		//
		// Tell this player about everybody who's in.
		//
		AnnounceAllPlayers( conn );
		AnnounceAllArmies( conn );

		SendAllCastleInfo( conn );
		mSP.AnnounceGame( this );
	}

	/**
	 * Returns the first army record with this player ID, or null. MoveArmy calls it while holding
	 * the army lock; Java monitors are reentrant, so the nested lock succeeds.
	 */
	private RoninSPArmyRecord FindArmy( int miPlayerID )
	{
		synchronized( mArmyList )
		{
			Enumeration armyEnum = mArmyList.GetEnumeration();
			while( armyEnum.hasMoreElements() )
			{
				RoninSPArmyRecord armyRec = (RoninSPArmyRecord)( armyEnum.nextElement() );
				if( armyRec.miPlayerID == miPlayerID )
				{
					return armyRec;
				}
			}
		}

		return null;
	}

	/**
	 * Sends one ANNOUNCE_ARMY per record to a single connection, with one Flush after the army
	 * lock is released.
	 */
	void AnnounceAllArmies( RoninSPConnection connChosenOne )
	{
		synchronized( mArmyList )
		{
			Enumeration armyEnum = mArmyList.GetEnumeration();
			while( armyEnum.hasMoreElements() )
			{
				RoninSPArmyRecord armyRec = (RoninSPArmyRecord)( armyEnum.nextElement() );
				RoninSPMessage msgAnnounceArmy = new RoninSPMessage();
				msgAnnounceArmy.InitAnnounceArmy( armyRec.miPlayerID, armyRec.miX, armyRec.miY );
				connChosenOne.Put( msgAnnounceArmy, false );
			}
		}
		connChosenOne.Flush();
	}

	/**
	 * Creates the army on the first move or updates it, then broadcasts outside the army lock. The
	 * message carries the coordinates cast to short, so x = 70000 is kept as 70000 in the record
	 * but arrives as 4464.
	 */
	void MoveArmy( int miPlayerID, int miNewX, int miNewY )
	{
		synchronized( mArmyList )
		{
			RoninSPArmyRecord armyRec = FindArmy( miPlayerID );
			if( armyRec == null )
			{
				armyRec = new RoninSPArmyRecord( miPlayerID, miNewX, miNewY );
				mArmyList.Add( armyRec );
			}
			else
			{
				armyRec.miX = miNewX;
				armyRec.miY = miNewY;
			}
		}

		RoninSPMessage msg = new RoninSPMessage();
		msg.InitAnnounceArmy( miPlayerID, miNewX, miNewY );
		Broadcast( msg );
	}

	/**
	 * Connections without a player record are skipped. Unlike the other dump methods, this one
	 * flushes while still holding the connection-list lock.
	 */
	public void AnnounceAllPlayers( RoninSPConnection client )
	{
		synchronized( mConnectionList )
		{
			Enumeration connectionsEnum = mConnectionList.GetEnumeration();
			while( connectionsEnum.hasMoreElements() )
			{
				RoninSPConnection conn = (RoninSPConnection)( connectionsEnum.nextElement() );
				RoninSPPlayerRecord prec = conn.GetPlayer();
				if( prec != null )
				{
					RoninSPMessage announce = new RoninSPMessage();
					announce.InitAnnouncePlayer( prec.mName, prec.mDescription, prec.miID );
					client.Put( announce, false );
				}
			}
			client.Flush();
		}
	}

	public void AnnouncePlayer( RoninSPPlayerRecord player )
	{
		RoninSPMessage msgAnnouncePlayer = new RoninSPMessage();
		msgAnnouncePlayer.InitAnnouncePlayer( player.mName, player.mDescription, player.miID );
		Broadcast( msgAnnouncePlayer );
	}

	private void UnannouncePlayer( RoninSPPlayerRecord player )
	{
		RoninSPMessage msgUnannouncePlayer = new RoninSPMessage();
		// Clients and the lobby remove players by name only; no ID is sent.
		msgUnannouncePlayer.InitUnannouncePlayer( player.mName );
		Broadcast( msgUnannouncePlayer );
	}
}

/*
 * Runs a battle on the hosting side by attaching the battle state's characters to itself and the
 * realtime queue, and, when a single-player client is given, listening on the castle's port. The
 * first connection opens a fanout stream for outgoing events and a fanin stream for incoming
 * commands, which a receiving thread reads. Each later connection is sent the current characters
 * and then joins both streams. Pause and EndBattle close the streams so that the next connection
 * reopens them.
 */
package dravanor.ronin;

import dravanor.io.MemoryMessageStream;
import dravanor.io.Message;
import dravanor.io.MessageFaninStream;
import dravanor.io.MessageFanoutStream;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageServer;
import dravanor.io.MessageSocket;
import dravanor.io.MessageSocketConnectionHandler;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.BattleOver;
import dravanor.ronin.event.Event;
import dravanor.util.ExceptionManager;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.util.Enumeration;

public class BattleServer implements MessageSocketConnectionHandler, BattleNode {
	private Battle mBattle;
	private BattleState mBattleState;
	private MessageFanoutStream mEventStream;
	private MessageFaninStream mCommandStream;
	public RoninSPClient mRoninSPClient;
	private MessageReceivingThread mMessageThread;
	private MessageServer mMessageServer;
	/**
	 * In-memory stream that HandleCommand feeds and that is merged into the fanin stream, so local
	 * commands take the same path as socket commands; null while the streams are closed.
	 */
	private MemoryMessageStream mPrimaryCommandStream;
	public boolean mbIsInBattle;
	private boolean mbPaused;
	private static final int MAX_SLEEP = 100;


	public BattleServer(Battle battle, BattleState battleState, RoninSPClient roninSPClient, boolean bIsInBattle) {
		mBattle = battle;
		mBattleState = battleState;
		mRoninSPClient = roninSPClient;
		mbIsInBattle = bIsInBattle;
	}


	public BattleState GetBattleState() {
		return mBattleState;
	}


	public Battle GetBattle() {
		return mBattle;
	}


	/**
	 * Characters are attached before the server starts listening. Without a client, no server
	 * starts and no streams open.
	 */
	public void Start() {
		AddCharacters();
		if (mRoninSPClient != null) {
			mMessageServer = new MessageServer(this, mBattleState.GetCastle().GetPort());
			mMessageServer.start();
		}
	}


	public void HandleEvent(Event e) {
		e.UpdateServer(this);
	}

	
	/**
	 * Silently drops the event while no streams are open, as before the first connection or after
	 * a pause; the flush sends it to every joined socket.
	 */
	public void SendEvent(Event e) {
		try {
			if (mEventStream == null) return;
			mEventStream.Put(e);
			mEventStream.Flush();
		} catch (IOException ex) {
			ExceptionManager.HandleException(ex);
		}
	}

	
	public void Pause() {
		if (!mbPaused) {
			RemoveCharacters();
			CloseStreams();
			mbPaused = true;
			ResourceManager.GetPrintStream().println("Battle at " + mBattleState.GetCastle().mName + " paused.");
		}
	}

	
	/**
	 * Only undoes a pause; HandleConnection calls it on every connection, so a connection during a
	 * pause revives the battle.
	 */
	public void Resume() {
		if (mbPaused) {
			AddCharacters();
			mbPaused = false;
			ResourceManager.GetPrintStream().println("Battle at " + mBattleState.GetCastle().mName + " resumed.");
		}
	}

	
	private void AddCharacters() {
		Enumeration en = mBattleState.GetCharacters().GetEnumeration();
		while(en.hasMoreElements())
			AddCharacter((RoninCharacter)en.nextElement());
	}

	
	private void RemoveCharacters() {
		Enumeration en = mBattleState.GetCharacters().GetEnumeration();
		while(en.hasMoreElements())
			RemoveCharacter((RoninCharacter)en.nextElement());
	}

	
	/**
	 * Example: owner 2 loses its last living character to a character owned by 1, so count is 0
	 * and BattleOver(1, 2) is raised, then the client is told 1 won.
	 */
	public void CheckGameOver(RoninCharacter killer, RoninCharacter victim) {
		// Once the battle is over (EndBattle), later deaths end nothing.
		if (!mbIsInBattle) return;
		// the battle is over when the victim's daimyo dies or the victim's side has no one left standing
		boolean bGameOver;
		int owner = victim.GetOwnerID();
		int winner;
		if (victim.GetHitPoints() == 0 && (victim instanceof Daimyo))
			bGameOver = true;
		else {
			int count = 0;
			Enumeration en = mBattleState.GetCharacters().GetEnumeration();
			while(en.hasMoreElements()) {
				RoninCharacter character = (RoninCharacter)en.nextElement();
				if (character.GetOwnerID() == owner && character.GetHitPoints() > 0)
					count++;
			}
			if (count == 0)
				bGameOver = true;
			else
				bGameOver = false;
		}
		if (bGameOver) {
			// With no killer, the first living character of any other owner decides the winner; if
			// none is found the winner stays 0.
			if (killer == null) {
				winner = 0;
				Enumeration en = mBattleState.GetCharacters().GetEnumeration();
				while(en.hasMoreElements()) {
					RoninCharacter character = (RoninCharacter)en.nextElement();
					if (character.GetOwnerID() != owner && character.GetHitPoints() > 0) {
						winner = character.GetOwnerID();
						break;
					}
				}
			} else
				winner = killer.GetOwnerID();
			HandleEvent(new BattleOver(winner, owner));
			if (mRoninSPClient != null) {
				try {
					mRoninSPClient.EndBattle(mBattleState.GetCastle().mName, winner);
				} catch (IOException e) {ExceptionManager.HandleException(e);}
			}
		}
	}
	
	
	/**
	 * Synchronized so two simultaneous connections cannot both find the streams closed and open
	 * two sets.
	 */
	public synchronized void HandleConnection(MessageSocket socket) {
		Resume();
		// Later clients join the streams the first one opened.
		if (mEventStream == null)
			OpenStreams();
		// The socket gets the current characters and is flushed before it is added to the fanout
		// stream that carries later events.
		mBattleState.GetCharacters().SendAddEvents(socket);
		try {
			socket.Flush();
		} catch (IOException e) {ExceptionManager.HandleException(e);}
		mEventStream.AddStream(socket);
		mCommandStream.AddStream(socket);
		mbIsInBattle = true;
	}


	public void AddCharacter(RoninCharacter character) {
		character.SetBattleNode(this);
		RealtimeQueue.GetQ().Push(character);
	}
	
	public void RemoveCharacter(RoninCharacter character) {
		character.SetBattleNode(null);
	}


	public void ShutDown() {
		RemoveCharacters();
		if (mMessageServer != null) {
			mMessageServer.ShutDown();
			mMessageServer = null;
		}
		CloseStreams();
	}

	private void CloseStreams() {
		try {
			if (mEventStream != null) mEventStream.Close();
		} catch (IOException e) {ExceptionManager.HandleException(e);}
		try {
			if (mCommandStream != null) mCommandStream.Close();
		} catch (IOException e) {ExceptionManager.HandleException(e);}
		if (mMessageThread != null)
			mMessageThread.stop();
		mCommandStream = null;
		mEventStream = null;
		mMessageThread = null;
		mPrimaryCommandStream = null;
	}

	/**
	 * The memory stream is joined to the fanin stream before the receiving thread starts, so
	 * commands put there by HandleCommand are read along with socket commands.
	 */
	private void OpenStreams() {
		mEventStream = new MessageFanoutStream();
		mCommandStream = new MessageFaninStream();
		mPrimaryCommandStream = new MemoryMessageStream();
		mCommandStream.AddStream(mPrimaryCommandStream);
		mMessageThread = new MessageReceivingThread(this, mCommandStream);
		mMessageThread.start();
	}


	/**
	 * Closing the streams makes HandleCommand execute commands directly, and clearing the flag
	 * stops CheckGameOver from ending the battle again.
	 */
	public void EndBattle() {
		CloseStreams();
		mbIsInBattle = false;
	}

	/**
	 * With the streams closed the command runs at once on the calling thread; otherwise it is
	 * queued on the primary stream to pass through the fanin stream.
	 */
	public void HandleCommand(Message command) {
		if (mPrimaryCommandStream == null) {
			try {
				command.Execute(this);
			} catch (IOException e) {ExceptionManager.HandleException(e);}
		} else
			mPrimaryCommandStream.Put(command);
	}


}

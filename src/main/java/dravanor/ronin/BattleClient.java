package dravanor.ronin;

import dravanor.io.Message;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAdd;
import dravanor.util.ExceptionManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;

/**
 * A remote peer's end of a battle hosted elsewhere. Events from the host run here against a
 * copy of the battle state; commands go to the host. Its characters never act.
 */
public class BattleClient implements BattleNode {
	private Battle mBattle;
	private BattleState mBattleState;
	private InetAddress mAddress;
	private MessageSocket mSocket;
	private MessageReceivingThread mMessageThread;


	public BattleClient(Battle battle, BattleState battleState, InetAddress address) {
		mBattle = battle;
		mBattleState = battleState;
		mAddress = address;
	}


	public BattleState GetBattleState() {
		return mBattleState;
	}


	public Battle GetBattle() {
		return mBattle;
	}


	/**
	 * Connects to the host on the castle's port. The troops waiting in the cache join the
	 * battle as CharacterAdd commands, which the host places at the entrance.
	 */
	public void Start() {
		try {
			mSocket = new MessageSocket(mAddress.getHostAddress(), mBattleState.GetCastle().GetPort());
		} catch (IOException e) {
			ExceptionManager.HandleException(e);
			return;
		}
		mMessageThread = new MessageReceivingThread(this, mSocket);
		mMessageThread.start();

		Enumeration en = mBattleState.mCharacterCache.GetEnumeration();
		while (en.hasMoreElements())
			HandleCommand(new CharacterAdd((RoninCharacter)en.nextElement()));
	}


	/**
	 * Commands are dropped while no connection is open.
	 */
	public void HandleCommand(Message command) {
		if (mSocket == null) return;
		try {
			mSocket.Put(command);
			mSocket.Flush();
		} catch (IOException e) {
			ExceptionManager.HandleException(e);
		}
	}


	/**
	 * Called from the receiving thread itself (an event ended the battle), only the socket is
	 * closed, and the thread ends when its next read fails.
	 */
	public void ShutDown() {
		if (mMessageThread != null) {
			if (mMessageThread == Thread.currentThread()) {
				try {
					mSocket.Close();
				} catch (IOException e) {
					ExceptionManager.HandleException(e);
				}
			} else
				mMessageThread.ShutDown();
		}
		mMessageThread = null;
		mSocket = null;
	}
}

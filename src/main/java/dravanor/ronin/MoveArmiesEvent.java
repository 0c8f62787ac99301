/*
 * A realtime event that moves the player's army one Move step whenever the army has a destination,
 * sends the new position to the server when a server client exists, and reschedules itself 100
 * time units later on the same queue.
 */
package dravanor.ronin;

import dravanor.util.ExceptionManager;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

import java.io.IOException;

class MoveArmiesEvent extends RealtimeEvent
{
	private Client mClient;
	private static final int TIME_BETWEEN_UPDATES = 100;
	

	public MoveArmiesEvent(long lTime, Client client)
	{
		super(lTime);	
		mClient = client;
	}


	public void Execute(long lTime, RealtimeQueue queue)
	{
		Army army = mClient.mPlayer.GetArmy();

		if (army.GetDestination() != null)
		{
			army.Move();

			// Update the server if online
			if (mClient.mRoninSPClient != null)
			{
				try
				{
					mClient.mRoninSPClient.MoveArmy(mClient.mPlayer.miID, army.GetPosition().x, army.GetPosition().y);
				}
				catch (IOException e)
				{
					ExceptionManager.HandleException(e);
				}
			}
		}

		// The event is pushed back even when the army did not move, so a destination set later is
		// still picked up.
		mlTime = lTime + TIME_BETWEEN_UPDATES;
		queue.Push(this);
	}

}

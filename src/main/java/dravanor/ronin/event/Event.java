package dravanor.ronin.event;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;

import java.io.IOException;

/**
 * A change to a battle. The host (BattleServer) applies it to its state, shows it and sends it
 * on to the remote peers; a peer (BattleClient) applies it to its own copy and shows it. An
 * event that arrives as a command runs as it does on the host.
 */
public abstract class Event
	extends	Message
	{
	public	void	UpdateState( BattleState pState)
		{
		}

	public	void	UpdateDisplay( Battle pBattle)
		{
		}

	public	void	UpdateServer( BattleServer pServer)
		{
		UpdateState(pServer.GetBattleState());
		UpdateDisplay(pServer.GetBattle());
		pServer.SendEvent(this);
		}

	public	void	UpdateClient( BattleClient pClient)
		{
		UpdateState(pClient.GetBattleState());
		UpdateDisplay(pClient.GetBattle());
		}

	public	void	Execute( Object pDestination) throws IOException
		{
		if (pDestination instanceof BattleServer)
			UpdateServer((BattleServer) pDestination);
		else if (pDestination instanceof BattleClient)
			UpdateClient((BattleClient) pDestination);
		else
			throw new BadMessageRecipientException(getClass(), pDestination.getClass());
		}
	};

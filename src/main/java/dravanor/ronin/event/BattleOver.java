package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Client;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.gui.CastleWinScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The end of a battle: the winner's and the loser's player IDs.
 */
public class BattleOver
	extends	Event
	{
	private	int	miWinnerID;
	private	int	miLoserID;

	private	static	int	smiClassID;

	protected	int	GetClassID()
		{
		return smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		BattleOver.smiClassID = pClassID;
		}

	public	BattleOver()
		{
		}

	public	BattleOver( int pWinnerID, int pLoserID)
		{
		miWinnerID = pWinnerID;
		miLoserID = pLoserID;
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		pStream.writeInt(miWinnerID);
		pStream.writeInt(miLoserID);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		miWinnerID = pStream.readInt();
		miLoserID = pStream.readInt();
		}

	// tell the local player if he won or lost; offline the castle goes to the winner here, in a
	// net game the server's castle record hands it over
	public	void	UpdateDisplay( Battle pBattle)
		{
		Client	pClient		= pBattle.mClient;
		Castle	pCastle		= pBattle.mCastle;
		int		iPlayerID	= pClient.mPlayer.miID;

		if (!pClient.IsNetGame())
			{
			pCastle.SetOwnerID(miWinnerID);
			pCastle.SetOwnedByLocalPlayer(miWinnerID == iPlayerID);
			pCastle.SetUnderAttack(false);
			pCastle.CreateCollage();
			}

		if (iPlayerID == miWinnerID || iPlayerID == miLoserID)
			pClient.GetGuiCanvas().PushDialogBox(new CastleWinScreen(pCastle, pClient.GetClientGadget(), iPlayerID == miWinnerID), true);
		}

	// the fighting stops after the event has gone out; a host that won keeps its battle, which
	// holds the castle's garrison and takes the next attacker
	public	void	UpdateServer( BattleServer pServer)
		{
		super.UpdateServer(pServer);
		pServer.EndBattle();

		Battle	pBattle = pServer.GetBattle();
		if (miWinnerID != pBattle.mClient.mPlayer.miID)
			pBattle.mClient.EndBattle(pBattle.mCastle);
		}

	// a remote peer that lost is done; one that won keeps its battle, which its client hosts as the
	// castle's garrison once the server names it the owner (Client.UpdateCastleStatus)
	public	void	UpdateClient( BattleClient pClient)
		{
		super.UpdateClient(pClient);

		Battle	pBattle = pClient.GetBattle();
		if (miWinnerID != pBattle.mClient.mPlayer.miID)
			pBattle.mClient.EndBattle(pBattle.mCastle);
		}
	};

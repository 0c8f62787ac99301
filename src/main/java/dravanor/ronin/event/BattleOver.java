package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Client;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.gui.CastleWinScreen;
import dravanor.util.ExceptionManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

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

	// the fighting stops after the event has gone out
	public	void	UpdateServer( BattleServer pServer)
		{
		super.UpdateServer(pServer);
		pServer.EndBattle();
		KeepIfWon(pServer);
		}

	public	void	UpdateClient( BattleClient pClient)
		{
		super.UpdateClient(pClient);
		KeepIfWon(pClient);
		}

	// a node that lost is done; one that won keeps its battle as the castle's garrison, which takes
	// the next attacker, so the other sides' survivors leave it as escaped characters do. A remote
	// peer's client then hosts it, once the server has named it the owner too (Client.HostCastle)
	private	void	KeepIfWon( BattleNode pNode)
		{
		Battle	pBattle = pNode.GetBattle();
		if (miWinnerID != pBattle.mClient.mPlayer.miID)
			{
			pBattle.mClient.EndBattle(pBattle.mCastle);
			return;
			}

		Enumeration	e = pNode.GetBattleState().GetCharacters().GetEnumeration();
		while (e.hasMoreElements())
			{
			RoninCharacter	pCharacter = (RoninCharacter) e.nextElement();
			if (pCharacter.GetOwnerID() != miWinnerID && pCharacter.GetHitPoints() > 0)
				{
				try
					{
					new CharacterEscape(pCharacter.GetID()).Execute(pNode);
					}
				catch (IOException pException)
					{
					ExceptionManager.HandleException(pException);
					}
				}
			}
		pBattle.mbWon = true;
		pBattle.mClient.HostCastle(pBattle.mCastle);
		}
	};

/*
 * Event that takes one character out of a battle by ID. The client and the server each resolve the
 * ID to a character. The server also removes it from its own list before the base handling, then
 * checks for game over with no attacker. UpdateState removes the character from the state and its
 * owner's known-area map. The display returns it to the local player's army when that player owns
 * it.
 */
package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.character.RoninCharacter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterEscape
	extends	Event
	{
	private	int		miCharacterID;

	// these are transient
	private	RoninCharacter	mCharacter;

	public	CharacterEscape()
		{
		}

	public	CharacterEscape( int pCharacterID)
		{
		miCharacterID = pCharacterID;
		}

	private	static	int	smiClassID;
	protected	int	GetClassID()
		{
		return smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		CharacterEscape.smiClassID = pClassID;
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		pStream.writeInt(miCharacterID);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		miCharacterID = pStream.readInt();
		}

	public	void	UpdateClient( BattleClient pClient)
		{
		// Resolved from the ID first, since UpdateState and UpdateDisplay read mCharacter rather
		// than miCharacterID.
		mCharacter = pClient.GetBattleState().GetCharacters().FindCharacter(miCharacterID);
		super.UpdateClient(pClient);
		}

	public	void	UpdateServer( BattleServer pServer)
		{
		mCharacter = pServer.GetBattleState().GetCharacters().FindCharacter(miCharacterID);

		pServer.RemoveCharacter(mCharacter);

		super.UpdateServer(pServer);

		// Null is passed as the attacker because an escape has no killer.
		pServer.CheckGameOver(null, mCharacter);
		}

	public	void	UpdateState( BattleState pState)
		{
		pState.RemoveCharacter(mCharacter);
		pState.FindPlayerBattleState(mCharacter.GetOwnerID()).GetKnownAreaMap().Update(mCharacter, false, true, mCharacter.GetPosition().x, mCharacter.GetPosition().y);
		}

	public	void	UpdateDisplay( Battle pBattle)
		{
		Client pClient = pBattle.mClient;
		Player pPlayer = pClient.mPlayer;
		
		// return the escaped character to the local player's army
		if (mCharacter != null)
			{
			if (mCharacter.GetOwnerID() == pPlayer.miID)
				{
				pClient.mPlayer.GetArmy().AddCharacter(mCharacter);
				}
			}

		pBattle.RemoveCharacter(mCharacter);
		}
	};

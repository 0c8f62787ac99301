/*
 * Event carrying one attack: attacker and victim IDs, damage, target cell and a missile flag.
 * UpdateState applies the damage, clamped between 0 and the victim's maximum hit points. A victim
 * that reaches zero is removed from the character map and from its owner's known-area map. Killing
 * a Daimyo can replace the attacker with a new Daimyo. UpdateDisplay and UpdateServer act on the
 * transient characters that UpdateState stored.
 */
package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.ExceptionManager;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class CharacterAttack
	extends	Event
	{
	private	int		miAttackerID;
	private	int		miVictimID;
	private	int		miDamage;
	private boolean	mbMissle;
	private	int		miAttackX;
	private	int		miAttackY;

	// transient variables for this object
	private	RoninCharacter	mAttacker;
	private	RoninCharacter	mVictim;
	/**
	 * Set only when PromoteToDaimyo builds a replacement; the display and the server then swap the
	 * attacker for it.
	 */
	private	RoninCharacter	mDaimyo;

	private	static	int		smiClassID;
	protected	int	GetClassID()
		{
		return smiClassID;
		}

	protected	void	SetClassID( int pClassID)
		{
		smiClassID = pClassID;
		}

	public	CharacterAttack()
		{
		}

	public	CharacterAttack
		(
		int		pAttackerID,
		int		pVictimID,
		int		pDamage,
		boolean	bMissle,
		int		pAttackX,
		int		pAttackY
		)
		{
		this.miAttackerID	= pAttackerID;
		this.miVictimID		= pVictimID;
		this.miDamage		= pDamage;
		this.mbMissle		= bMissle;
		this.miAttackX		= pAttackX;
		this.miAttackY		= pAttackY;
		}

	protected	void	PackMe( DataOutputStream pStream) throws IOException
		{
		pStream.writeInt(miAttackerID);
		pStream.writeInt(miVictimID);
		// Damage and attack coordinates travel as shorts, so only values in -32768..32767 arrive
		// unchanged; the IDs stay full ints.
		pStream.writeShort((short) miDamage);
		pStream.writeShort((short) miAttackX);
		pStream.writeShort((short) miAttackY);
		pStream.writeBoolean(mbMissle);
		}

	protected	void	UnPackMe( DataInputStream pStream) throws IOException
		{
		miAttackerID	= pStream.readInt();
		miVictimID		= pStream.readInt();
		miDamage		= pStream.readShort();
		miAttackX		= pStream.readShort();
		miAttackY		= pStream.readShort();
		this.mbMissle	= pStream.readBoolean();
		}

	public	void	UpdateState( BattleState pState)
		{
		// no victim
		if (miVictimID == Integer.MIN_VALUE)
			return;

		if (miDamage != 0) // Not interrupted or whatever...
			{
			mAttacker	= pState.GetCharacters().FindCharacter(miAttackerID);
			mVictim		= pState.GetCharacters().FindCharacter(miVictimID);

			// could be an error, it's legal for the character to have disappeared
			if (mVictim != null)
				{
				// A negative damage raises hit points up to the maximum. With 8 of 10 hit points,
				// damage -5 gives min(max(0,13),10)=10, and damage 12 gives max(0,-4)=0.
				mVictim.SetHitPoints(Math.min(Math.max(0, mVictim.GetHitPoints() - miDamage), mVictim.GetMaxHitPoints()));

				if (mVictim.GetHitPoints() == 0)
					{
					// free up cell in character map, if we still occupy it
					Point	pPoint = mVictim.GetPosition();
					int[][]	pCharMap = pState.GetCharacterMap();
					// The cell is cleared only if it still holds this victim's ID, so a character
					// that has since moved in stays mapped.
					if (pCharMap[pPoint.y][pPoint.x] == mVictim.GetID())
						pCharMap[pPoint.y][pPoint.x] = Integer.MIN_VALUE;

					// remove character from knownareamap
					pState.FindPlayerBattleState(mVictim.GetOwnerID()).GetKnownAreaMap().Update(mVictim, false, true, mVictim.GetPosition().x, mVictim.GetPosition().y);

					if (mVictim instanceof Daimyo)
						{
						PromoteToDaimyo(mAttacker, pState);
						}
					}
				}
			}
		}

	public	void	UpdateDisplay( Battle pBattle)
		{
		// Zero or positive damage is drawn; negative values skip the attack display.
		if (miDamage >= 0) // Not interrupted nor missed...
			pBattle.DisplayAttack(miAttackerID, miVictimID, miAttackX, miAttackY, mbMissle);

		if (mDaimyo != null)
			{
			pBattle.GetGadget().RemoveCharacter(mAttacker);
			pBattle.GetGadget().AddCharacter(mDaimyo);
			}
		}

	public	void	UpdateServer( BattleServer pServer)
		{
		super.UpdateServer(pServer);
		
		if (mDaimyo != null)
			{
			pServer.RemoveCharacter(mAttacker);
			pServer.AddCharacter(mDaimyo);
			}

		if (mVictim != null) // could be error or character could have left or died
			{
			if (mVictim.GetHitPoints() == 0)
				{
				// Only a kill triggers the game-over check, with both attacker and victim passed.
				pServer.CheckGameOver(mAttacker, mVictim);
				}
			}
		}

	private	void	PromoteToDaimyo( RoninCharacter pAttacker, BattleState pState)
		{
		try
			{
			// promotion only happens in network games
			Client	pClient = pAttacker.GetBattleNode().GetBattle().mClient;
			if (!pClient.IsNetGame())
				return;

			Player pOwner = pClient.GetPlayer(pAttacker.GetOwnerID());

			mDaimyo = DaimyoTemplate.GetInstance().CreateCharacter(pOwner);
			// The Daimyo takes the attacker's position, ID and battle node, so lookups by that ID
			// now find it in the state's characters.
			mDaimyo.SetPosition(pAttacker.GetPosition());
			mDaimyo.SetID(pAttacker.GetID());
			mDaimyo.SetBattleNode(pAttacker.GetBattleNode());

			pState.GetCharacters().Remove(pAttacker);
			pState.GetCharacters().Add(mDaimyo);

			// only the local player's own roster is updated
			if (pOwner != pClient.mPlayer)
				return;

			pOwner.mCharacters.Remove(pAttacker);
			pOwner.mCharacters.Add(mDaimyo);
			}
		catch ( MalformedURLException pException)
			{
			// A failed creation is reported and leaves mDaimyo null, so neither the display nor
			// the server swaps characters.
			ExceptionManager.HandleException(pException);
			}
		}
	};

/*
 * Gives a character swimming. A cell counts as swimming ground when its traversal mask, ANDed with
 * the character's own traversal bits, equals 2. Moving onto such a cell moves the character and
 * plays the swim sequence, skipping the base move. While the character is on such a cell, only
 * characters exactly one cell away can see it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Unagi
	extends	RoninCharacter
	{
	private static final String SWIM_ANIMATION_NAME = "Swim";

	public	Unagi( Template pTemplate, Player pOwner) throws MalformedURLException
		{
		super(pTemplate, pOwner);	
		}

	public Unagi( Unagi pBrother)
		{
		super(pBrother);
		}

	public	boolean	CanBeSeenBy( RoninCharacter pCharacter)
		{
		// visible whenever not swimming (traversal bit 2 marks water)
		if ((mBattleNode.GetBattleState().GetCastle().GetTraversalMask(mPosition.x, mPosition.y) & miTraversalMask) != 2)
			return true;

		Point	pPos1	= GetPosition();
		Point	pPos2	= pCharacter.GetPosition();

		// while swimming, only an adjacent character can see us
		if (Math.max(Math.abs(pPos1.x - pPos2.x), Math.abs(pPos1.y - pPos2.y)) == 1)
			return true;
		else
			return false;

		}

	protected	void	CreateAnimation( IntegerMapping pMap)
		throws MalformedURLException
		{
		super.CreateAnimation(pMap);
		mAnimation.AddSequence(SWIM_ANIMATION_NAME, 160, 0, false, 1, 0, null, false);
		}

	public void	SetPosition( Point pPosition)
		{
		Point	pNewCoord	= pPosition;

		// if the destination is water, swim there
		if ((mBattleNode.GetBattleState().GetCastle().GetTraversalMask(pNewCoord.x, pNewCoord.y) & miTraversalMask) == 2)
			{
			mPosition.x = pNewCoord.x;
			mPosition.y = pNewCoord.y;

			// Shifting left by 5 multiplies cell coordinates by 32 for the gadget destination;
			// cell (3,4) targets (96,128).
			mMobileGadget.SetDestination(mPosition.x << 5, mPosition.y << 5, DEFAULT_DELAY);
			mAnimation.SetCurrentSequence(SWIM_ANIMATION_NAME, true);
			}
		else
			super.SetPosition(pPosition);
		}
	};

/*
 * A character that swaps its Stab order for a StabX order built with a 250 delay and adds a
 * one-frame "Climb" animation. A move onto a cell whose traversal value, masked by its own mask,
 * equals 4 is handled here; every other move goes through the base SetPosition.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.StabX;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

/**
 *	Ninja.java
 */

public class Ninja extends RoninCharacter
{
	private static final String CLIMB_ANIMATION_NAME = "Climb";
	private static final int ATTACK_DELAY = 250;
	
	public Ninja(Template theTemplate, Player theOwner) throws MalformedURLException
	{
		super(theTemplate, theOwner);
		RemoveActiveOrderByName("Stab");
		AddActiveOrder(new StabX( ATTACK_DELAY ));
	}

	public Ninja(Ninja theCharacter)
	{
		super(theCharacter);
	}

	protected void CreateAnimation( IntegerMapping colorMapping ) throws MalformedURLException
	{
		super.CreateAnimation( colorMapping );
		// x 160 is the column right after the last fight frame at 128 (5 * 32). It is a single
		// frame with no successor.
		mAnimation.AddSequence( CLIMB_ANIMATION_NAME, 160, 0, false, 1, 0, null, false );
	}

	///////////////////////////////////////////////
	// Set the new position of this character.
	///////////////////////////////////////////////
	public void SetPosition( Point aPosition )
	{
		int wall;
		wall = mBattleNode.GetBattleState().GetCastle().GetTraversalMask( aPosition.x, aPosition.y );
		// A traversal value of 4 makes the ninja climb into the cell instead of walking
		if ( ( wall & miTraversalMask ) == 4 )
			{
			mPosition.x = aPosition.x;
			mPosition.y = aPosition.y;
			// Shifting by 5 turns cell coordinates into pixels: cell (3,2) becomes (96,64).
			mMobileGadget.SetDestination( mPosition.x << 5, mPosition.y << 5, DEFAULT_DELAY );	
			mAnimation.SetCurrentSequence( CLIMB_ANIMATION_NAME, true );
			}
		else
			{
			super.SetPosition( aPosition );
			}
	}
}

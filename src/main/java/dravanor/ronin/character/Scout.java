package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

/**
 * A scout is a character which can swim.
 */
public class Scout extends RoninCharacter {
	
/*******************************************************************************************************************/
/******************************************** CoNsTaNtS & DaTa *****************************************************/
/*******************************************************************************************************************/

	private static final String SWIM_ANIMATION_NAME = "Swim";
	
/*******************************************************************************************************************/
/******************************************* CoNsTRuCToRs **********************************************************/
/*******************************************************************************************************************/

	public Scout(Template template, Player player) throws MalformedURLException{
		super(template, player);
	}
	
	public Scout(Scout old){
		super(old);
	}
	/**
	 * Adds the swim sequence to the default animation.
	 */
	protected void CreateAnimation(IntegerMapping colormap) throws MalformedURLException{
		super.CreateAnimation(colormap);

		mAnimation.AddSequence(SWIM_ANIMATION_NAME, 160, 0, false, 1, 0, null, false);
	}
	/**
	 * Swims when the masked traversal of the new position is water, otherwise walks.
	 */
	public void SetPosition(Point position) {
		// mBattleNode must be set, since the cell's traversal mask comes from its castle.
		int traversalMask = mBattleNode.GetBattleState().GetCastle().GetTraversalMask(position.x, position.y);
		
		// 2 is the swim traversal bit
		if( (traversalMask & miTraversalMask) == 2 ){
			mPosition.x = position.x;
			mPosition.y = position.y;
			// Swimming always takes the full DEFAULT_DELAY whatever the speed.
			mMobileGadget.SetDestination(mPosition.x << 5, mPosition.y << 5, DEFAULT_DELAY);
			mAnimation.SetCurrentSequence(SWIM_ANIMATION_NAME, true);
		}
		else
			super.SetPosition(position);
	}
}

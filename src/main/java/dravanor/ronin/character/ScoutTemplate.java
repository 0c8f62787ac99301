/*
 * Feeds the Scout stats and text into Template, adds Swim to its special orders and builds Scout
 * characters; one lazily made instance lives until ShutDown clears it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Swim;

import java.net.MalformedURLException;

public class ScoutTemplate extends Template{
	
	private static Template smInstance;
	
	public ScoutTemplate() {
		// Speed 3 gives a walk of 1000 / 3 = 333 ms per cell by integer division; the Swim added
		// below joins each new Scout's active orders.
		super("Scout", 3, 5, 5, 20, 80, 3, 2, "Cards/Scout.gif", "Scou", 
				"Swift of foot, keen of eye, and marvelous swimmers, " +
				"these unencumbered fighters are well suited to special missions. " +
				"They will bravely battle armored samurai too, if they get such orders from a careless or desperate leader.");
		
		// can swim
		AddSpecialOrder(new Swim());
	}
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException{
		return new Scout(this, player);
	}
	
	public RoninCharacter CopyCharacter(RoninCharacter character) {
		return new Scout((Scout)character);
	}
	
	public static Template GetInstance(){
		if( smInstance == null )
			smInstance = new ScoutTemplate();
		return smInstance;
	}
	
	public static void ShutDown(){
		smInstance = null;
	}
}

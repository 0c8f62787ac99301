/*
 * Feeds the Samurai stats, card image and text into Template and builds Samurai characters from
 * them; GetInstance keeps one lazily made template until ShutDown drops it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class SamuraiTemplate extends Template{
	
	private static Template smInstance;
	
	public SamuraiTemplate() {
		// Speed 2 gives a walk of DEFAULT_DELAY / 2 = 500 ms per cell, and the Samu image base
		// loads Chars/SamuP1.gif.
		super("Samurai", 4, 8, 20, 10, 120, 2, 3, "Cards/Samurai.gif", "Samu", 
				"Years of study are required before donning the No-Dachi and Wakizashi. " +
				"With these two swords, the samurai is quick to bring the insides of his opponent outside. ");
	}
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException{
		return new Samurai(this, player);
	}
	
	public RoninCharacter CopyCharacter(RoninCharacter character) {
		return new Samurai((Samurai)character);
	}
	
	public static Template GetInstance(){
		if( smInstance == null )
			smInstance = new SamuraiTemplate();
		return smInstance;
	}
	
	public static void ShutDown(){
		smInstance = null;
	}
}

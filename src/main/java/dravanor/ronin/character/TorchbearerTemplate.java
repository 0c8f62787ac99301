/*
 * Feeds the Torchbearer stats and text into Template, adds Burn to its special orders and builds
 * Torchbearer characters; one lazily made instance lives until ShutDown clears it.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Burn;

import java.net.MalformedURLException;

public class TorchbearerTemplate extends Template{
	
	private static Template smInstance;
	
	public TorchbearerTemplate() {
		// The Scou image base makes the tiles load from Chars/ScouP1.gif and Chars/ScouFS1.gif,
		// the same files a scout uses.
		super("Torchbearer", 3, 5, 5, 20, 80, 2, 8, "Cards/Torchbearer.gif", "Scou", 
				"An ashigaru with a purpose, this professional arsonist is skilled at burning away the enemy defenses. " +
				"And he makes an excellent companion for Toki Yorito.");
		
		// can burn
		AddSpecialOrder(new Burn());
	}
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException{
		return new Torchbearer(this, player);
	}
	
	public RoninCharacter CopyCharacter(RoninCharacter character) {
		return new Torchbearer((Torchbearer)character);
	}
	
	public static Template GetInstance(){
		if( smInstance == null )
			smInstance = new TorchbearerTemplate();
		return smInstance;
	}
	
	public static void ShutDown(){
		smInstance = null;
	}
}

package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;

import java.net.MalformedURLException;
import java.util.Random;

/**
 * A template for creating many similar character instances.
 */
public class Template{

/*******************************************************************************************************************/
/****************************************** CoNsTaNtS & DaTa *******************************************************/
/*******************************************************************************************************************/

	public String mName;		// template name
	
	public int miMinDamage;		// minimum damage done by an attack
	public int miMaxDamage;		// maximum damage done by an attack
	public int miAttackSkill;
	public int miDefendSkill;	
	public int miHitPointMax;
	public int miSpeed;			// movement rate
	public int miCost;
	
	public String mCardImageName;
	public String mImageNameBase;
	public OrderList mSpecialOrderList;
	
	public String mDescription;
	public String mCode;
	
	private String mInfoString;
	private static Random smRandom;
	private static final int CODE_LENGTH = 4;
	
/*******************************************************************************************************************/
/***************************** CoNsTRuCToRs ******************************************************/
/*******************************************************************************************************************/

	Template(String name, int minDamage, int maxDamage, int attackStrength, int defendSkill, int hitPointMax, int speed, int cost, String cardImageName, String imageNameBase,
				String description) {
		mName = name;		// name of template
		
		miMinDamage = minDamage;		// minimum damage done by an attack
		miMaxDamage = maxDamage;		// maximum damage done by an attack
		miAttackSkill = attackStrength;
		miDefendSkill = defendSkill;	
		miHitPointMax = hitPointMax;
		miSpeed = speed;			// movement rate
		miCost = cost;

		mCardImageName = cardImageName;
		mImageNameBase = imageNameBase;
		
		mDescription = description;		// flavor text
		
		// Every template instance gets its own random code when it is constructed.
		CreateCode();
	}
/*******************************************************************************************************************/
/*************************************** MuTaToRs & AcCeSSoRs ********************************************************/
/*******************************************************************************************************************/

	/**
	 * Adds an order to the template's list of special orders.
	 * @param order order to add
	 */
	void AddSpecialOrder(Order order) {
		// The list is created lazily and stays null for templates without special orders.
		// RoninCharacter.AddActiveOrders accepts a null list.
		if( mSpecialOrderList == null )
			mSpecialOrderList = new OrderList();
		mSpecialOrderList.AddOrder(order);
	}

	/**
	 * Creates a default character from this building template.
	 * @return newly created default character
	 */
	public RoninCharacter CreateCharacter(Player player) throws MalformedURLException{
		return new RoninCharacter(this, player);
	}
	
	/**
	 * Creates a duplicate from a character that follows this building template.
	 * @return duplicate character that is a copy of the passed character
	 */
	public RoninCharacter CopyCharacter(RoninCharacter character) {
		// The copy shares its order lists and order stack with the original character.
		return new RoninCharacter(character);
	}

	/**
	 * Converts the character template to a String.
	 * @return the stats, cost and description of this template
	 */
	public String toString() {
		// The string is built on the first call and cached, so later changes to the fields do not
		// show.
		if( mInfoString == null ){
			mInfoString = new StringBuffer()
									.append(" Attack Skill: ").append(miAttackSkill)
									.append("\n Defend Skill: ").append(miDefendSkill)
									.append("\n Speed: ").append(miSpeed)
									.append("\n Damage: ").append(miMinDamage).append("-").append(miMaxDamage)
									.append("\n Life: ").append(miHitPointMax)
									.append("\n Cost: ").append(miCost).append(" koku\n\n")
									.append(mDescription) 
									.toString();
		}
		return mInfoString;
	} 
	
/*******************************************************************************************************************/
/***************************************************** MeTHoDs *****************************************************/
/*******************************************************************************************************************/

	/**
	 * Creates a random fixed-length code string of capital letters.
	 */
	private void CreateCode() {
		// All templates share one Random, which is seeded from the clock when the first template
		// is created.
		if( smRandom == null )
			smRandom = new Random(System.currentTimeMillis());
		char[] code = new char[CODE_LENGTH];
		for( int i=0; i<CODE_LENGTH; i++ )
			code[i] = (char)('A' + Math.abs(smRandom.nextInt()) % ('Z' - 'A' + 1));
		mCode = new String(code);
	}
}

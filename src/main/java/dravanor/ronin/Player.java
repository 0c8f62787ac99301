/*
 * Holds one player's name, ID, koku, characters and army, and computes koku as income minus
 * upkeep. UpdateKoku rebuilds income from the stipend plus the castles the player owns, then
 * expenses from living characters grouped by name, and writes a line-per-source text breakdown for
 * each. Both constructors call Init, which picks the stipend according to whether the game is
 * networked and creates the army.
 */
package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.IntegerMapping;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.util.Enumeration;

public class Player
{
	public String mName;
	public int miID;
	public int miKoku;	

	public String mIncomeText;
	public String mExpenseText;

	public int miIncome;
	public int miExpenses;
	public int miStipend;

	public IntegerMapping mColorMap;	

	public CharacterSet mCharacters;

	private Army mArmy;

	private Client mClient;

	private static final int DEFAULT_PLAYER_ID = 1;
	public static final int INVALID_ID = 0;
	private static final String DEFAULT_NAME = "Player";
	private static final int DEFAULT_STIPEND = 10;
	private static final int ARMY_X = 400;
	private static final int ARMY_Y = 220;
	private static final int NET_STIPEND = 20;


	public Player(String name, int id, Client client)
	{
		mName = name;
		miID = id;
		mClient = client;
		Init();
	}


	public Player(Client client)
	{
		mClient = client;
		mName = DEFAULT_NAME;
		miID = DEFAULT_PLAYER_ID;
		Init();
	}


	private void Init()
	{
		if (mClient.IsNetGame())
		{
			miStipend = NET_STIPEND;
		}
		else
		{
			miStipend = DEFAULT_STIPEND;
		}
		mCharacters = new CharacterSet();
		// Koku starts equal to the stipend, which is 20 in a net game and 10 otherwise, until
		// UpdateKoku recomputes it.
		miKoku = miStipend;  // Initial koku
		mArmy = new Army(this, new Point(ARMY_X, ARMY_Y), null, mClient, false);
	}

	
	public Image GetRemappedImage(String filename) throws MalformedURLException
	{
		return ResourceManager.GetRM().GetRemappedImage(filename, mColorMap);
	}


	/**
	 * Income is the stipend plus the income of every castle this player owns, one text line per
	 * source.
	 */
	private void UpdateIncome()
	{
		miIncome = miStipend;

		mIncomeText = new StringBuffer("Plunder: ").append(miStipend).append(" koku\n").toString();

		int income;

		Enumeration e = mClient.mCastles.elements();
		Castle c;

		while (e.hasMoreElements())
		{
			c = (Castle) e.nextElement();

			// Castles are matched by owner ID, so changing the ID through SetID changes which
			// castles count.
			if (c.GetOwnerID() == miID)
			{
				income = c.GetIncome();
				miIncome += income;

				mIncomeText = new StringBuffer(mIncomeText).append(c.mName).append(": ").append(income).append(" koku\n").toString();
			}
		}

		mIncomeText = new StringBuffer(mIncomeText).append("\nTotal: ").append(miIncome).append(" koku").toString();
	}


	private void UpdateExpenses()
	{
		miExpenses = 0;
		mExpenseText = "";

		String currentType = null;
		int currentPrice = 0;
		int currentCount = 0;

		// Holding the set's lock stops other code that synchronizes on the set from changing it
		// between the sort and the walk.
		synchronized (mCharacters)
		{
			// The grouping below merges only consecutive characters that share a name, so each
			// name gets a single line only if Sort keeps those characters together.
			mCharacters.Sort();

			Enumeration e = mCharacters.GetEnumeration();

			RoninCharacter character;

			while (e.hasMoreElements())
			{
				character = (RoninCharacter)e.nextElement();

				// Characters at zero or fewer hit points cost nothing and are skipped.
				if (character.GetHitPoints() > 0)
				{
					if (currentType == null)
					{
						// First
						currentType = character.mName;
						currentPrice = character.mTemplate.miCost;
						currentCount = 1;
					}
					else if (currentType.equals(character.mName))
					{
						// Same
						currentPrice += character.mTemplate.miCost;
						currentCount++;
					}
					else
					{
						// New
						miExpenses += currentPrice;
						mExpenseText = new StringBuffer(mExpenseText).append(currentCount).append(" ").
								append(currentType).append(": ").append(currentPrice).append(" koku\n").toString();

						currentType = character.mName;
						currentPrice = character.mTemplate.miCost;
						currentCount = 1;
					}
				}
			}

			// This writes the last open group. It is skipped when no living character was found,
			// which leaves only the zero total.
			if (currentType != null)
			{
				miExpenses += currentPrice;
				mExpenseText = new StringBuffer(mExpenseText).append(currentCount).append(" ").
						append(currentType).append(": ").append(currentPrice).append(" koku\n").toString();				
			}

			mExpenseText = new StringBuffer(mExpenseText).append("\nTotal: ").append(miExpenses).append(" koku").toString();
		}
	}


	public void UpdateKoku()
	{
			UpdateIncome();
			UpdateExpenses();
			// Both totals must be fresh before this subtraction, and koku goes negative when
			// upkeep is larger than income.
			miKoku = miIncome - miExpenses;
	}


	public void SetID(int id)
	{
		miID = id;

		// Set owner ID for all the characters
		Enumeration e = mCharacters.GetEnumeration();

		while (e.hasMoreElements())
		{
			((RoninCharacter)e.nextElement()).SetOwnerID(miID);
		}

	}


	public Army GetArmy()
	{
		return mArmy;
	}


	public boolean IsPoor()
	{
		// A player is poor when no castle added income, that is, when miIncome equals the bare
		// stipend. Before the first UpdateKoku, miIncome is 0, so a player with a nonzero stipend
		// is not poor.
		if (miIncome != miStipend)
		{
			return false;
		}
		return true;
	}

}

package dravanor.ronin.castle;

import dravanor.ronin.Player;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.util.ExceptionManager;

import java.net.MalformedURLException;

//**********************************************************************
//
//                        --- TroopDescription ---
//
//----------------------------------------------------------------------
// One hire slot of a castle (or of the countryside).  The slot offers
// one character, the same one until it is bought; then it stays empty
// until its refill time has passed.  Times are ResourceManager.GetTime()
// milliseconds.
//
//**********************************************************************
public class TroopDescription
	{
	//  The wait, in ms, before a bought slot fills again, unless the castle
	// gives its own.
	private static final long DEFAULT_REFILL_TIME = 60000;

	//--- The template the slot's characters are built from.
	private Template mTemplate;

	//--- How long the slot waits after a purchase.
	private long mlRefillTime;

	//--- The slot is empty until this time.
	private long mlAvailableTime;

	//--- The character on offer, built when first asked for.
	private RoninCharacter mCharacter;


	public TroopDescription(Template template)
		{
		this(template, DEFAULT_REFILL_TIME);
		}

	//  lAge is how long the slot waits, in ms, before it fills again after a
	// purchase.
	public TroopDescription(Template template, long lAge)
		{
		mTemplate = template;
		mlRefillTime = lAge;
		}

	//  Fill the slot again at once, with a new character.
	public void Reset()
		{
		mCharacter = null;
		mlAvailableTime = 0;
		}

	public boolean IsAvailable(long t)
		{
		return t >= mlAvailableTime;
		}

	//  The character on offer, or null while the slot is empty.
	public RoninCharacter GetCharacter(Player player, long t)
		{
		if (!IsAvailable(t))
			return null;

		if (mCharacter == null)
			{
			try
				{
				mCharacter = mTemplate.CreateCharacter(player);
				}
			catch (MalformedURLException e)
				{
				ExceptionManager.HandleException(e);
				}
			}
		return mCharacter;
		}

	//  The character on offer is sold: the slot stays empty until t plus the
	// refill time.
	public void BuyCharacter(long t)
		{
		mCharacter = null;
		mlAvailableTime = t + mlRefillTime;
		}
	}

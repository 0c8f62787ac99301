/*
 * Holds one player's account details and ID, plus a login count that ChangeLoginCount adjusts
 * under the instance lock. IsLoggedIn is true only while that count is positive.
 */
package dravanor.ronin;

class RoninSPPlayerRecord
{
	String mName;
	String mPassword;
	String mDescription;
	String mEmailAddress;
	int miID;
	private int miLoginCount;

	public RoninSPPlayerRecord( String name, String password, String description, String email, int id )
	{
		mName = name;
		mPassword = password;
		mDescription = description;
		mEmailAddress = email;
		miID = id;
	}

	public String toString()
	{
		return mName + " (" + miID + ")";
	}

	public synchronized void ChangeLoginCount( int iDelta )
	{
		miLoginCount += iDelta;
	}

	public boolean IsLoggedIn()
	{
		if( miLoginCount <= 0 )
		{
			return false;
		}
		return true;
	}
}

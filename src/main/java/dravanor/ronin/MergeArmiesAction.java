/*
 * A Runnable that adds every character of the source army to the destination army and then has the
 * client's map gadget remove the source army, passing the destination along.
 */
package dravanor.ronin;

import dravanor.ronin.character.RoninCharacter;

import java.util.Enumeration;

public class MergeArmiesAction implements Runnable
{
	private Client mClient;
	private Army mSrc, mDest;


	public MergeArmiesAction(Client client, Army src, Army dest)
	{
		mClient = client;
		mSrc = src;
		mDest = dest;
	}


	public void run()
	{
		Enumeration e = mSrc.GetCharacters().GetEnumeration();

		while (e.hasMoreElements())
		{	
			mDest.AddCharacter((RoninCharacter) e.nextElement());
		}

		mClient.GetClientGadget().GetMapGadget().RemoveArmy(mSrc, mDest);
	}

}

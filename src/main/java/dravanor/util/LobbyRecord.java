package dravanor.util;

// class to funnel info to internal list management

public class LobbyRecord
{
	/**
	 * The name is the key Lobby matches records on with equals.
	 */
	public String	mName;
	public String	mDescription;

	public LobbyRecord(String name, String description)
	{
		mName = name;
		mDescription = description;
	}
}

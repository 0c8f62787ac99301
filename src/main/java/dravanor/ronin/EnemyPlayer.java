/*
 * Player with a red colour map, used both for remote players and for the single computer enemy.
 * The enemy has ID 0, is built by Client.run and is kept in smEnemy.
 */
package dravanor.ronin;

import dravanor.util.SparseIntegerMapping;

public class EnemyPlayer extends Player
{
	private	static	final	int	ENEMY_ID = 0;
	public	static	EnemyPlayer	smEnemy;

	public	static	EnemyPlayer GetEnemy()
	{
		return smEnemy;
	}

	/**
	 * For remote players; the ID comes from the caller rather than ENEMY_ID.
	 */
	public	EnemyPlayer(String itsName, int iPlayer, 
	Client client)
	{
		super(itsName, iPlayer, client);
		Init();
	}

	public	EnemyPlayer(Client client)
	{
		super(client);
		// The computer enemy always takes ID 0 and the name "Enemy", replacing what the base
		// constructor set.
		miID = ENEMY_ID;
		mName = "Enemy";
		Init();
	}

	// Maps the player's colours to the enemy's red shades
	private	void Init()
	{
		SparseIntegerMapping si = new SparseIntegerMapping();

		si.AddMapping(9664256, 8323072);

		si.AddMapping(15448832, 12517376);

		si.AddMapping(16776960, 16711680);

		mColorMap = si;
	}
}

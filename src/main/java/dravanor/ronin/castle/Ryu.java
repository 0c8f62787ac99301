package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.UnagiTemplate;

import java.awt.Point;

/**
 * Castle subclass for Ryu, at the end of the northern road. Its battle map is open ground: the
 * tile table is left at 0 throughout.
 */
public class Ryu extends Castle
{
	private static final int PORT = 30350;

	// 64 x 64 tile map; every entry stays 0, plain ground.
	private static final short[] smsTileData = new short[4096];

	public Ryu(Client client)
	{
		super(client,
			"Ryu",
			"Map/castle10.jpg",
			"Map/terri10.gif",
			"Ryu, the dragon's seat, stands alone at the end of the northern road, and the only way to it runs " +
			"through Nakagawa. Its lord trusts his distance more than his walls." +
			"\n\nThe fishermen of Ryu's lake tell of a warrior who swims like an eel and strikes from the water.",
			new Point(430, 60),
			new Point(360, 0),
			new Point(30, 3),
			12,
			UnagiTemplate.GetInstance(),
			smsTileData,
			PORT);
	}

	protected void CreateTroops()
	{
		AddTroop(ScoutTemplate.GetInstance());
		AddTroop(ScoutTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(NinjaTemplate.GetInstance());
	}

	protected void CreateTroopsForNetGame()
	{
		CreateTroops();
		AddTroop(ScoutTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
	}

	/**
	 * The attackers come in from the north; the Daimyo waits at the south edge behind a line of
	 * archers and guards.
	 */
	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 58), 0);
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 57), 0);
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 57), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(26, 52));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(30, 52));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(34, 52));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(38, 52));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(28, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(36, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(32, 40), new Point(32, 24));
		AddEnemy(ScoutTemplate.GetInstance(), new Point(12, 30), new Point(52, 30));
		AddEnemy(NinjaTemplate.GetInstance(), new Point(50, 20), -1);
	}
}

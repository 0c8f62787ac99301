package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.SamuraiTemplate;

import java.awt.Point;

/**
 * Castle subclass for Nakagawa, the sword school on the open fields. Its battle map is open
 * ground: the tile table is left at 0 throughout.
 */
public class Nakagawa extends Castle
{
	private static final int PORT = 30344;

	// 64 x 64 tile map; every entry stays 0, plain ground.
	private static final short[] smsTileData = new short[4096];

	public Nakagawa(Client client)
	{
		super(client,
			"Nakagawa",
			"Map/castle4.jpg",
			"Map/terri4.gif",
			"Nakagawa stands where two rivers meet, and its lord keeps the finest sword school of the eastern hills. " +
			"His samurai drill from dawn to dusk on the open fields below the keep, and boast that they have never needed a wall." +
			"\n\nWhoever takes Nakagawa may win the service of its old sensei.",
			new Point(300, 130),
			new Point(230, 30),
			new Point(30, 62),
			10,
			MiamotoTemplate.GetInstance(),
			smsTileData,
			PORT);
	}

	protected void CreateTroops()
	{
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
	}

	protected void CreateTroopsForNetGame()
	{
		CreateTroops();
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
	}

	/**
	 * The Daimyo waits at the north edge behind his guards and samurai; two ashigaru patrol the
	 * middle of the field. The attackers come in from the south.
	 */
	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 6), 0);
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 7), 0);
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 7), 0);
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(30, 9));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(34, 9));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(27, 13));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(37, 13));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(29, 15));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(35, 15));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(32, 20));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(20, 30), new Point(44, 30));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(44, 34), new Point(20, 34));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(24, 40));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(40, 40));
	}
}

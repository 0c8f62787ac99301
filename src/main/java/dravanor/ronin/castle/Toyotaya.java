package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;

import java.awt.Point;

/**
 * Castle subclass for Toyotaya, the merchants' town. Its battle map is open ground: the tile
 * table is left at 0 throughout.
 */
public class Toyotaya extends Castle
{
	private static final int PORT = 30347;

	// 64 x 64 tile map; every entry stays 0, plain ground.
	private static final short[] smsTileData = new short[4096];

	public Toyotaya(Client client)
	{
		super(client,
			"Toyotaya",
			"Map/castle7.jpg",
			"Map/terri7.gif",
			"Toyotaya is a town of rice merchants and storehouses. Its lord buys soldiers the way he buys rice, " +
			"by the cartload, and keeps them packed around his granaries." +
			"\n\nThe merchants care little who rules them, so long as the roads stay open.",
			new Point(180, 340),
			new Point(110, 240),
			new Point(1, 60),
			8,
			null,
			smsTileData,
			PORT);
	}

	protected void CreateTroops()
	{
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
	}

	protected void CreateTroopsForNetGame()
	{
		CreateTroops();
		AddTroop(ScoutTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
	}

	/**
	 * The Daimyo keeps to the north-east corner inside a ring of guards; ashigaru crowd the
	 * field and archers cover the approach from the south-west.
	 */
	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(52, 10), 0);
		AddEnemy(GuardTemplate.GetInstance(), new Point(51, 11), 0);
		AddEnemy(GuardTemplate.GetInstance(), new Point(53, 11), 0);
		AddEnemy(GuardTemplate.GetInstance(), new Point(50, 10), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(46, 16));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(48, 18));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(40, 24));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(36, 20));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(38, 22));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(30, 28));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(32, 30));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(24, 36));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(26, 38));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(16, 44), new Point(16, 30));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(44, 14));
	}
}

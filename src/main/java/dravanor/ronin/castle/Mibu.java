package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.ScoutTemplate;

import java.awt.Point;

/**
 * Castle subclass for Mibu, in the western lowlands. Its battle map is open ground: the tile
 * table is left at 0 throughout.
 */
public class Mibu extends Castle
{
	private static final int PORT = 30349;

	// 64 x 64 tile map; every entry stays 0, plain ground.
	private static final short[] smsTileData = new short[4096];

	public Mibu(Client client)
	{
		super(client,
			"Mibu",
			"Map/castle9.jpg",
			"Map/terri9.gif",
			"Mibu lies in the lowlands at the western edge of the province. Few travellers come this way, " +
			"and those who do are watched." +
			"\n\nThe lord of Mibu trains ninja in the reed beds, and it is said that no army has crossed his fields unseen.",
			new Point(70, 400),
			new Point(0, 300),
			new Point(58, 61),
			6,
			null,
			smsTileData,
			PORT);
	}

	protected void CreateTroops()
	{
		AddTroop(NinjaTemplate.GetInstance());
		AddTroop(NinjaTemplate.GetInstance());
		AddTroop(ScoutTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
	}

	protected void CreateTroopsForNetGame()
	{
		CreateTroops();
		AddTroop(NinjaTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
	}

	/**
	 * The Daimyo sits in the north-west corner. Ninja wait on the field with low aggression, and
	 * scouts patrol between them.
	 */
	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(8, 8), 0);
		AddEnemy(NinjaTemplate.GetInstance(), new Point(10, 9), 0);
		AddEnemy(NinjaTemplate.GetInstance(), new Point(9, 11), 0);
		AddEnemy(NinjaTemplate.GetInstance(), new Point(20, 20), -1);
		AddEnemy(NinjaTemplate.GetInstance(), new Point(28, 34), -1);
		AddEnemy(NinjaTemplate.GetInstance(), new Point(40, 44), -1);
		AddEnemy(ScoutTemplate.GetInstance(), new Point(14, 30), new Point(34, 14));
		AddEnemy(ScoutTemplate.GetInstance(), new Point(30, 50), new Point(50, 30));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(14, 14));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(16, 12));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(12, 16));
	}
}

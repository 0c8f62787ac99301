/*
 * Registers the images a battle draws with the ResourceSet base: for each character name base,
 * three sprite files, then one file per tile name. Both name lists come from the static tables
 * below the constructor, and the loops add the folder prefix and the .gif suffix, so changing what
 * loads means editing those tables.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * The characters' tiles and sprite sheets, and the battle tiles.
 */
public class BattleResourceSet extends ResourceSet
{
	/**
	 * Static arrays are filled when the class loads, before any instance is built, so the tables
	 * declared after the constructor are ready when these loops read them.
	 */
	public BattleResourceSet()
	{
		// Each name base yields three files, so the six bases give eighteen images, in table
		// order.
		for (int i = 0; i < CHARACTERS.length; i++)
		{
			// A base added to CHARACTERS needs all three of these files, since each is built from
			// it without any check.
			AddImage("Chars/" + CHARACTERS[i] + ".gif");
			AddImage("Chars/" + CHARACTERS[i] + "P1.gif");
			AddImage("Chars/" + CHARACTERS[i] + "FS1.gif");
		}
		// Tiles come after every character file, one image each and no suffix, so each TILES entry
		// must match its file name exactly, including case.
		for (int i = 0; i < TILES.length; i++)
			AddImage("Tiles/" + TILES[i] + ".gif");
	}

	// The templates' image name bases
	private static final String[] CHARACTERS = {"Arch", "Scou", "Daim", "Guar", "Samu", "Ninj"};

	// The terrain tiles, the fire frames and the closed gates
	private static final String[] TILES = {
		"Cursor", "DarkBrickNE", "DarkBrickNW", "DarkBrickSE", "DarkBrickSW", "DryGrass", "Grass0",
		"Grass1", "Grass2", "Path", "PavilionDoorN", "PavilionDoorS", "PavilionE", "PavilionF0",
		"PavilionF1", "PavilionF2", "PavilionFacadeN", "PavilionFacadeNE", "PavilionFacadeNW",
		"PavilionFacadeS", "PavilionFacadeSE", "PavilionFacadeSW", "PavilionFloor",
		"PavilionFloorF0", "PavilionFloorF1", "PavilionFloorF2", "PavilionN", "PavilionNE",
		"PavilionNW", "PavilionRubble0", "PavilionW", "Sand", "Sande", "Sandine", "Sandinw",
		"Sandise", "Sandisw", "Sandn", "Sandne", "Sandnw", "Sands", "Sandse", "Sandsw", "Sandw",
		"Shoji0", "ShojiLB", "ShojiLT", "ShojiLX", "ShojiRB", "ShojiRT", "ShojiRX",
		"StairNorthn", "StairNorthne", "StairNorthnw", "StairNorths", "StairNorthse",
		"StairNorthsw", "StairSouthn", "StairSouthne", "StairSouthnw", "StairSouths",
		"StairSouthse", "StairSouthsw", "Trigger", "Walle", "Walline", "Wallinw", "Wallise",
		"Wallisw", "Walln", "Wallne", "Wallnw", "Walls", "Wallse", "Wallsw", "Wallw", "Water0",
		"Water1", "Water2", "Watere", "Waterine", "Waterinw", "Waterise", "Waterisw", "Watern",
		"Waterne", "Waternw", "Waters", "Waterse", "Watersw", "Waterw", "aquaduct",
		"aquaductbroken", "aquaductbrokenDry", "aquaductcrosseswalls", "aquaductdebris",
		"aquaductdebrisDry", "aquaductemergesfromwalls", "aquaductpuddle", "aquaductspout",
		"aquaductspoutbottom", "aquaductspoutdry", "aquaductwithlegs", "blackstones",
		"blackstoneswithrocks", "culvert", "culvertN", "culvertS", "dock", "docke", "dockine",
		"dockinw", "dockise", "dockisw", "dockn", "dockne", "docknw", "docks", "dockse", "docksw",
		"dockw", "footbridge00", "footbridge01", "footbridge10", "footbridge11", "footbridge20",
		"footbridge21", "gateNE", "gateNEClosed", "gateNNE", "gateNNEClosed", "gateNNW",
		"gateNNWClosed", "gateNW", "gateNWClosed", "gateSE", "gateSEClosed", "gateSSE",
		"gateSSEClosed", "gateSSW", "gateSSWClosed", "gateSW", "gateSWClosed", "keepEB", "keepEM",
		"keepEX", "keepNEB", "keepNEM", "keepNET", "keepNWB", "keepNWM", "keepNWT", "keepSEB",
		"keepSEM", "keepSET", "keepSWB", "keepSWM", "keepSWT", "keepWB", "keepWM", "keepWX",
		"tree1", "waterlilly", "waterwithkoi", "wooddeck"
	};
}

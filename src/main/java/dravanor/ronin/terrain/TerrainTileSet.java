/*
 * Builds the game's terrain tile catalogue in one fixed order and lets callers find a tile by
 * name. The constructor adds plain TerrainElements with an image and traversal mask, tiles tied to
 * a class such as Aquaduct, Shoji or Door, and special tiles from other classes' AddTiles. The
 * trailing comments give each tile's position in that order, so inserting or moving an AddTile
 * shifts every later position.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;
import dravanor.ronin.order.BashAquaduct;
import dravanor.util.ResourceManager;

import java.util.Enumeration;

public class TerrainTileSet extends TileSet
{
  public TerrainTileSet()
  {
    // Passes 32 and 32 to TileSet before any tile is added.
    super(32, 32);

    // Grass, sand, path, trigger and blackstone tiles all use mask 1.
    AddTile(new TerrainElement("Grass_0", "Tiles/Grass0.gif", 1));              // 0
    AddTile(new TerrainElement("Sand_", "Tiles/Sand.gif", 1));		     // 1
    // Wall pieces 2 to 13 share mask 4 and differ only in name and image.
    AddTile(new TerrainElement("Wall_n", "Tiles/Walln.gif", 4));	             // 2
    AddTile(new TerrainElement("Wall_s", "Tiles/Walls.gif", 4));                // 3
    AddTile(new TerrainElement("Wall_e", "Tiles/Walle.gif", 4));                // 4
    AddTile(new TerrainElement("Wall_w", "Tiles/Wallw.gif", 4));                // 5
    AddTile(new TerrainElement("Wall_ne", "Tiles/Wallne.gif", 4));              // 6
    AddTile(new TerrainElement("Wall_nw", "Tiles/Wallnw.gif", 4));              // 7
    AddTile(new TerrainElement("Wall_se", "Tiles/Wallse.gif", 4));              // 8
    AddTile(new TerrainElement("Wall_sw", "Tiles/Wallsw.gif", 4));              // 9
    AddTile(new TerrainElement("Wall_ine", "Tiles/Walline.gif", 4));            // 10
    AddTile(new TerrainElement("Wall_inw", "Tiles/Wallinw.gif", 4));            // 11
    AddTile(new TerrainElement("Wall_ise", "Tiles/Wallise.gif", 4));            // 12
    AddTile(new TerrainElement("Wall_isw", "Tiles/Wallisw.gif", 4));            // 13
    // Water tiles 14 to 31 use mask 2; tiles 78 and 79 further down, though named water, use mask
    // 1.
    AddTile(new TerrainElement("Water_0", "Tiles/Water0.gif", 2));		     // 14
    AddTile(new TerrainElement("Water_1", "Tiles/Water1.gif", 2));		     // 15 
    AddTile(new TerrainElement("Water_2", "Tiles/Water2.gif", 2));		     // 16
    AddTile(new TerrainElement("Green_0", "Tiles/Grass1.gif", 1));		     // 17
    AddTile(new TerrainElement("Grass_2", "Tiles/Grass2.gif", 1));	             // 18 
    AddTile(new TerrainElement("Path_", "Tiles/Path.gif", 1));		     // 19
    AddTile(new TerrainElement("Water_n", "Tiles/Watern.gif", 2));		     // 20
    AddTile(new TerrainElement("Water_s", "Tiles/Waters.gif", 2));		     // 21
    AddTile(new TerrainElement("Water_e", "Tiles/Watere.gif", 2));		     // 22
    AddTile(new TerrainElement("Water_w", "Tiles/Waterw.gif", 2));		     // 23
    // Names and images do not pair by suffix here: Water_ine to Water_isw load the plain-corner
    // images, and Water_ne to Water_sw load the inner-corner ones.
    AddTile(new TerrainElement("Water_ine", "Tiles/Waterne.gif", 2));           // 24
    AddTile(new TerrainElement("Water_inw", "Tiles/Waternw.gif", 2));           // 25
    AddTile(new TerrainElement("Water_ise", "Tiles/Waterse.gif", 2));           // 26
    AddTile(new TerrainElement("Water_isw", "Tiles/Watersw.gif", 2));           // 27
    AddTile(new TerrainElement("Water_ne", "Tiles/Waterine.gif", 2));           // 28
    AddTile(new TerrainElement("Water_nw", "Tiles/Waterinw.gif", 2));           // 29
    AddTile(new TerrainElement("Water_se", "Tiles/Waterise.gif", 2));           // 30
    AddTile(new TerrainElement("Water_sw", "Tiles/Waterisw.gif", 2));		     // 31

    // Wall_co reuses Sand.gif with mask 1, and Green_ne to Green_sw load the Sand inner-corner
    // images.
    AddTile(new TerrainElement("Wall_co", "Tiles/Sand.gif", 1));                // 32
    AddTile(new TerrainElement("Sand_n", "Tiles/Sandn.gif", 1));	             // 33
    AddTile(new TerrainElement("Sand_e", "Tiles/Sande.gif", 1));	             // 34
    AddTile(new TerrainElement("Sand_w", "Tiles/Sandw.gif", 1));		     // 35
    AddTile(new TerrainElement("Sand_s", "Tiles/Sands.gif", 1));		     // 36
    AddTile(new TerrainElement("Sand_ne", "Tiles/Sandne.gif", 1));              // 37
    AddTile(new TerrainElement("Sand_nw", "Tiles/Sandnw.gif", 1));              // 38
    AddTile(new TerrainElement("Sand_se", "Tiles/Sandse.gif", 1));              // 39
    AddTile(new TerrainElement("Sand_sw", "Tiles/Sandsw.gif", 1));              // 40
    AddTile(new TerrainElement("Green_ne", "Tiles/Sandine.gif", 1));            // 41
    AddTile(new TerrainElement("Green_nw", "Tiles/Sandinw.gif", 1));            // 42
    AddTile(new TerrainElement("Green_se", "Tiles/Sandise.gif", 1));            // 43
    AddTile(new TerrainElement("Green_sw", "Tiles/Sandisw.gif", 1));            // 44

    // Spotlight and Cursor come from their own classes, with no name or image given here.
    AddTile(new Spotlight());                                                        // 45
    AddTile(new Cursor());                                                           // 46

    AddTile(new TerrainElement("Trigger_", "Tiles/Trigger.gif", 1));            // 47
    // The n and s stair pieces use mask 1; the corner stair pieces use mask 4.
    AddTile(new TerrainElement("StairNorth_n", "Tiles/StairNorthn.gif",  1));   // 48
    AddTile(new TerrainElement("StairNorth_s", "Tiles/StairNorths.gif", 1));    // 49
    AddTile(new TerrainElement("StairNorth_ne", "Tiles/StairNorthne.gif", 4));  // 50
    AddTile(new TerrainElement("StairNorth_nw", "Tiles/StairNorthnw.gif", 4));  // 51
    AddTile(new TerrainElement("StairNorth_se", "Tiles/StairNorthse.gif", 4));  // 52
    AddTile(new TerrainElement("StairNorth_sw", "Tiles/StairNorthsw.gif", 4));  // 53
    AddTile(new TerrainElement("StairSouth_n", "Tiles/StairSouthn.gif", 1));    // 54
    AddTile(new TerrainElement("StairSouth_s", "Tiles/StairSouths.gif", 1));    // 55
    AddTile(new TerrainElement("StairSouth_ne", "Tiles/StairSouthne.gif", 4));  // 56
    AddTile(new TerrainElement("StairSouth_nw", "Tiles/StairSouthnw.gif", 4));  // 57
    AddTile(new TerrainElement("StairSouth_se", "Tiles/StairSouthse.gif", 4));  // 58
    AddTile(new TerrainElement("StairSouth_sw", "Tiles/StairSouthsw.gif", 4));  // 59

    // A Shoji is made only to get its Class; the six Shoji tiles pass that class instead of an
    // image path.
    Class cls = (new Shoji()).getClass();
    AddTile(new TerrainElement("ShojiRX", cls));                                     // 60
    AddTile(new TerrainElement("ShojiLX", cls));                                     // 61
    AddTile(new TerrainElement("ShojiRT", cls));                                     // 62
    AddTile(new TerrainElement("ShojiLT", cls));                                     // 63
    AddTile(new TerrainElement("ShojiRB", cls));                                     // 64
    AddTile(new TerrainElement("ShojiLB", cls));                                     // 65

    // Printed on the ResourceManager stream each time a set is built, after the Shoji tiles.
    ResourceManager.GetPrintStream().println("made the shoji cell");
    // Built from a name and mask alone, as are the culvert and keep tiles below.
    AddTile(new TerrainElement("PavilionRubble0", 1));                          // 66
    AddTile(new TerrainElement("blackstones_", "Tiles/blackstones.gif", 1));    // 67
    AddTile(new TerrainElement("blackstones_rocks", "Tiles/blackstoneswithrocks.gif", 1));   // 68

    TerrainElement te;
    // Tiles 69 to 74, 77 and 86 pass Aquaduct's class; only 69 also gets a BashAquaduct order, and
    // the masks are 0 or 1 depending on the piece.
    AddTile(te = new TerrainElement("aquaduct_", "Tiles/aquaduct.gif", 0, (new Aquaduct()).getClass(), new BashAquaduct())); // 69
    AddTile(new TerrainElement("aquaduct_legged", "Tiles/aquaductwithlegs.gif", 0, (new Aquaduct()).getClass()));            // 70
    AddTile(new TerrainElement("aquaduct_broken", "Tiles/aquaductbroken.gif", 1, (new Aquaduct()).getClass()));         // 71
    AddTile(new TerrainElement("aquaduct-emergefromwall_s", "Tiles/aquaductemergesfromwalls.gif", 0, (new Aquaduct()).getClass())); // 72
    AddTile(new TerrainElement("aquaduct-overwall_n", "Tiles/aquaductcrosseswalls.gif", 0, (new Aquaduct()).getClass()));  // 73
    AddTile(new TerrainElement("aquaduct_spout", "Tiles/aquaductspout.gif", 1, (new Aquaduct()).getClass()));          // 74
    // Position 75 is the burnable wood deck, built by its own class.
    AddTile(new WoodDeckTerrainElement());           				     // 75
    AddTile(new TerrainElement("tree_1", "Tiles/tree1.gif", 4));                 // 76
    AddTile(new TerrainElement("aquaduct_spoutbottom", "Tiles/aquaductspoutbottom.gif", 1, (new Aquaduct()).getClass()));   // 77
    AddTile(new TerrainElement("water_3", "Tiles/waterlilly.gif", 1));           // 78
    AddTile(new TerrainElement("water_4", "Tiles/waterwithkoi.gif", 1));         // 79
    
    // Adds six bridge tiles in orientation order SW, NW, S, N, SE, NE, filling positions 80 to 85.
    BridgeTerrainElement.AddTiles(this);                                              // 80
                                                                                      // 81
                                                                                      // 82
                                                                                      // 83
                                                                                      // 84
                                                                                      // 85
    
    AddTile(new TerrainElement("aquaductpuddle_", "Tiles/aquaductpuddle.gif", 1, (new Aquaduct()).getClass())); // 86

    // Unlike 60 to 65, this Shoji tile has an image and a mask as well as the class.
    AddTile(new TerrainElement("Shoji", "Tiles/Shoji0.gif", 1, (new Shoji()).getClass()));  // 87

    AddTile(new TerrainElement("DarkBrick_ne", "Tiles/DarkBrickNE.gif", 1));           // 88
    AddTile(new TerrainElement("DarkBrick_nw", "Tiles/DarkBrickNW.gif", 1));           // 89 
    AddTile(new TerrainElement("DarkBrick_se", "Tiles/DarkBrickSE.gif", 1));           // 90 
    AddTile(new TerrainElement("DarkBrick_sw", "Tiles/DarkBrickSW.gif", 1));           // 91 
    // Culvert pieces 92 to 94 all use mask 2.
    AddTile(new TerrainElement("culvert", 2));                                         // 92
    AddTile(new TerrainElement("culvertN", 2));                                        // 93
    AddTile(new TerrainElement("culvertS", 2));                                        // 94

    // Position 95 comes from DryGrassTerrainElement's own constructor.
    AddTile(new DryGrassTerrainElement());                                                  // 95

    // cls is reused, now for Door; the eight gate tiles take positions 96 to 103.
    cls = (new Door()).getClass();
    AddTile(new TerrainElement("gateNW", cls));                                             // 96
    AddTile(new TerrainElement("gateNNW", cls));                                            // 97
    AddTile(new TerrainElement("gateSW", cls));                                             // 98
    AddTile(new TerrainElement("gateSSW", cls));                                            // 99
    AddTile(new TerrainElement("gateNNE", cls));                                            // 100
    AddTile(new TerrainElement("gateNE", cls));                                             // 101
    AddTile(new TerrainElement("gateSSE", cls));                                            // 102
    AddTile(new TerrainElement("gateSE", cls));                                             // 103

    // The eighteen keep tiles, 104 to 121, all use mask 8.
    AddTile(new TerrainElement("keepNWT", 8));                                         //104 
    AddTile(new TerrainElement("keepNET", 8));                                         //105 
    AddTile(new TerrainElement("keepNWM", 8));                                         //106 
    AddTile(new TerrainElement("keepNEM", 8));                                         //107 
    AddTile(new TerrainElement("keepNWB", 8));                                         //108 
    AddTile(new TerrainElement("keepNEB", 8));                                         //109 
    AddTile(new TerrainElement("keepSWT", 8));                                         //110 
    AddTile(new TerrainElement("keepSET", 8));                                         //111 
    AddTile(new TerrainElement("keepSWM", 8));                                         //112 
    AddTile(new TerrainElement("keepSEM", 8));                                         //113 
    AddTile(new TerrainElement("keepSWB", 8));                                         //114 
    AddTile(new TerrainElement("keepSEB", 8));                                         //115 
    AddTile(new TerrainElement("keepWM", 8));                                          //116 
    AddTile(new TerrainElement("keepWX", 8));                                          //117 
    AddTile(new TerrainElement("keepWB", 8));                                          //118 
    AddTile(new TerrainElement("keepEB", 8));                                          //119 
    AddTile(new TerrainElement("keepEX", 8));                                          //120 
    AddTile(new TerrainElement("keepEM", 8));                                          //121 

    // Pavilion tiles follow 121, then the thirteen dock tiles, so the number of pavilion tiles
    // decides where the dock tiles land.
    PavilionTerrainElement.AddTiles(this);
    DockTerrainElement.AddTiles(this);
  }

  /**
   * Searches the tiles in add order for an exact, case-sensitive name and returns the first match,
   * or null when none matches; e.g. Find("Sand_") gives tile 1 and Find("sand_") gives null.
   */
  public TerrainElement Find(String szName)
  {
    Enumeration enumeration = GetEnumeration();
    while (enumeration.hasMoreElements())
    {
      TerrainElement te = (TerrainElement)enumeration.nextElement();
      if (te.GetName().compareTo(szName) == 0)
        return te;
    }
    return null;
  }
}

package dravanor.ronin.terrain;

import java.util.Vector;

/**
 * Grass that burns down to sand.
 */
public class DryGrassTerrainElement extends BurnableTerrainElement
{
  public DryGrassTerrainElement()
  {
    // Mask 9 is 1 | 8: the walk bit plus the burnable bit.
    super("DryGrass", 9);
    if (smFireImages == null)
      smFireImages = LoadFireImages("Tiles/PavilionFloorF");
  }

  private static Vector smFireImages;


  public Vector GetFireImages()
  {
    return smFireImages;
  }

  public int GetBurntIndex()
  {
    // TerrainTileSet index 1, sand.
    return 1;
  }
}

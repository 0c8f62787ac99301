package dravanor.ronin.terrain;

/**
 * Tile 45: the spotlight disc, which can be stood on.
 */
public class Spotlight extends TerrainElement
{
  public Spotlight()
  {
    super("Spotlight", "Tiles/Spotlite.gif", 1);
  }
}

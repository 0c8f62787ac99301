package dravanor.ronin.terrain;

/**
 * Tile 46, used by no map; nobody can cross it.
 */
public class Cursor extends TerrainElement
{
  public Cursor()
  {
    super("Cursor", 0);
  }
}

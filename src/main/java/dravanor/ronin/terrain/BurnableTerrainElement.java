package dravanor.ronin.terrain;

import java.util.Vector;

/**
 * A tile that Fire can take over. While it burns the cell shows the fire images in turn; when the
 * fire stops, the cell becomes the tileset index GetBurntIndex gives.
 */
public abstract class BurnableTerrainElement extends TerrainElement
{
  public BurnableTerrainElement(String name, int mask)
  {
    super(name, mask);
  }

  /**
   * Up to three Images; a failed load leaves it shorter.
   */
  public abstract Vector GetFireImages();

  public abstract int GetBurntIndex();
}

package dravanor.ronin.terrain;

/**
 * One cell of an Aquaduct. mTE changes as the aquaduct is bashed.
 */
class AquaductCell
{
  int miX;
  int miY;
  TerrainElement mTE;


  AquaductCell(int x, int y, TerrainElement te)
  {
    miX = x;
    miY = y;
    mTE = te;
  }
}

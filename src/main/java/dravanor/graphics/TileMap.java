package dravanor.graphics;

//------------------------------------------------------------------------------
//  A grid of tile indices. An index may run past the end of the tile set (the
//  castles number active terrain from the set's size up); GetTile gives null
//  for those.
public class TileMap{

   private int miWidth;
   private int miHeight;
   private int[] miIndices;
   private TileSet mTileSet;

   //---------------------------------------------------------------------------
   public TileMap(int iWidth, int iHeight, TileSet tileSet){
      miWidth = iWidth;
      miHeight = iHeight;
      mTileSet = tileSet;
      miIndices = new int[iWidth * iHeight];
   }

   //---------------------------------------------------------------------------
   public int GetWidth(){
      return miWidth;
   }

   //---------------------------------------------------------------------------
   public int GetHeight(){
      return miHeight;
   }

   //---------------------------------------------------------------------------
   public void SetTileIndex(int x, int y, int iIndex){
      miIndices[y * miWidth + x] = iIndex;
   }

   //---------------------------------------------------------------------------
   public int GetTileIndex(int x, int y){
      return miIndices[y * miWidth + x];
   }

   //---------------------------------------------------------------------------
   public Tile GetTile(int x, int y){
      return mTileSet.GetTile(GetTileIndex(x, y));
   }
}

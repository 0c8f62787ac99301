package dravanor.graphics;

import java.util.Enumeration;
import java.util.Vector;

//------------------------------------------------------------------------------
//  The tiles of a TileMap. A tile's index is its place in the order of AddTile
//  calls.
public class TileSet{

   private Vector mTiles = new Vector();

   //---------------------------------------------------------------------------
   //  Each tile draws its own image, so nothing reads the tile size.
   public TileSet(int iTileWidth, int iTileHeight){
   }

   //---------------------------------------------------------------------------
   public void AddTile(Tile tile){
      mTiles.addElement(tile);
   }

   //---------------------------------------------------------------------------
   //  null for an index that is not in the set
   public Tile GetTile(int iIndex){
      if(iIndex < 0 || iIndex >= mTiles.size())
	 return null;
      return (Tile)mTiles.elementAt(iIndex);
   }

   //---------------------------------------------------------------------------
   public int size(){
      return mTiles.size();
   }

   //---------------------------------------------------------------------------
   public Enumeration GetEnumeration(){
      return mTiles.elements();
   }
}

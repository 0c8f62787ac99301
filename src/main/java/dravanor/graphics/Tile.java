package dravanor.graphics;

import java.awt.Image;

//------------------------------------------------------------------------------
//  What a TileSet holds: anything with an image to draw in its cell.
public interface Tile{

   //---------------------------------------------------------------------------
   public Image GetImage();
}

package dravanor.gawk;

import java.awt.Image;

// What a Wallpaper2 is filled with: a center image, tiled. A subclass sets
// the field in its constructor.

//=============================================================================
//=============================================================================
public class WallpaperScheme
{
	protected Image mCenter;

	//---------------------------------------------------------------------------
	protected WallpaperScheme() {}

	//---------------------------------------------------------------------------
	public Image GetCenter() {return(mCenter);}
}

package dravanor.gawk;

import java.awt.Color;
import java.awt.Image;

// What a Wallpaper2 is filled with: a color, a center image tiled over it,
// or both. A subclass sets the fields in its constructor.

//=============================================================================
//=============================================================================
public class WallpaperScheme
{
	protected Image mCenter;
	protected Color mColor;

	//---------------------------------------------------------------------------
	protected WallpaperScheme() {}

	//---------------------------------------------------------------------------
	public WallpaperScheme(Image center) {mCenter = center;}

	//---------------------------------------------------------------------------
	public WallpaperScheme(Color color) {mColor = color;}

	//---------------------------------------------------------------------------
	public Image GetCenter() {return(mCenter);}
	public Color GetColor() {return(mColor);}
}

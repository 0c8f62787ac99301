/*
 * Takes its tile from the scheme once, at construction, so a later change to the scheme's center
 * does not reach this gadget.
 */
package dravanor.gawk;

// Wallpaper that tiles the center image of a WallpaperScheme

//=============================================================================
//=============================================================================
public class Wallpaper2 extends Wallpaper
{
	//---------------------------------------------------------------------------
	public Wallpaper2(int x, int y, int iWidth, int iHeight, int iZOrder,
		WallpaperScheme scheme)
  {
		// A null center leaves the area unpainted, since Wallpaper draws only an image of positive
		// size.
		super(scheme.GetCenter(), x, y, iWidth, iHeight, iZOrder);
	}
}

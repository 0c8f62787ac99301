package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

// Fills its area from a WallpaperScheme: first the scheme's color, then its
// center image tiled over it

//=============================================================================
//=============================================================================
public class Wallpaper2 extends GenericGadget
{
	private WallpaperScheme mScheme;
	private boolean mbDirty = true;

	//---------------------------------------------------------------------------
	public Wallpaper2(int x, int y, int iWidth, int iHeight, int iZOrder,
		WallpaperScheme scheme)
  {
		super(x, y, iWidth, iHeight, iZOrder);
		mScheme = scheme;
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate() {return(mbDirty || HasMoved());}

	//---------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		mbDirty = false;

		Color color = mScheme.GetColor();

		if (color != null)
    {
			g.setColor(color);
			g.fillRect(0, 0, r.width, r.height);
		}

		Wallpaper.Tile(mScheme.GetCenter(), g, r);
		AddToDirtyRectList(l, r);
	}
}

package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

// Tiles an image over its area, starting at the gadget's corner

//=============================================================================
//=============================================================================
public class Wallpaper extends GenericGadget
{
	private Image mImage;
	private boolean mbDirty = true;

	//---------------------------------------------------------------------------
	public Wallpaper(Image image, int x, int y, int iWidth, int iHeight, int iZOrder)
  {
		super(x, y, iWidth, iHeight, iZOrder);
		mImage = image;
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate() {return(mbDirty || HasMoved());}

	//---------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		mbDirty = false;
		Tile(mImage, g, r);
		AddToDirtyRectList(l, r);
	}

	//---------------------------------------------------------------------------
	// Tiles image over the part r of a gadget; g is translated to r's corner

	static void Tile(Image image, Graphics g, Rectangle r)
  {
		if (image == null)
    {
			return;
		}

		int iImageWidth = image.getWidth(null);
		int iImageHeight = image.getHeight(null);

		if (iImageWidth <= 0 || iImageHeight <= 0)
    {
			return;
		}

		Graphics clip = g.create(0, 0, r.width, r.height);

		// The first tile that reaches into r

		int iStartX = (r.x / iImageWidth) * iImageWidth;
		int iStartY = (r.y / iImageHeight) * iImageHeight;

		for (int y = iStartY; y < r.y + r.height; y += iImageHeight)
    {
			for (int x = iStartX; x < r.x + r.width; x += iImageWidth)
      {
				clip.drawImage(image, x - r.x, y - r.y, null);
			}
		}

		clip.dispose();
	}
}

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

	//---------------------------------------------------------------------------
	public Wallpaper(Image image, int x, int y, int iWidth, int iHeight, int iZOrder)
  {
		super(x, y, iWidth, iHeight, iZOrder);
		mImage = image;
	}

	//---------------------------------------------------------------------------
	// Tiles the image over the part r; g is translated to r's corner

	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		int iImageWidth = (mImage == null) ? 0 : mImage.getWidth(null);
		int iImageHeight = (mImage == null) ? 0 : mImage.getHeight(null);

		if (iImageWidth > 0 && iImageHeight > 0)
    {
			Graphics clip = g.create(0, 0, r.width, r.height);

			// The first tile that reaches into r

			int iStartX = (r.x / iImageWidth) * iImageWidth;
			int iStartY = (r.y / iImageHeight) * iImageHeight;

			for (int y = iStartY; y < r.y + r.height; y += iImageHeight)
      {
				for (int x = iStartX; x < r.x + r.width; x += iImageWidth)
        {
					clip.drawImage(mImage, x - r.x, y - r.y, null);
				}
			}

			clip.dispose();
		}

		AddToDirtyRectList(l, r);
	}
}

package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

// Shows an image at its own size. The image should be loaded, since the
// size is read from it.

//=============================================================================
//=============================================================================
public class ImageGadget extends GenericGadget
{
	private Image mImage;
	private boolean mbDirty = true;

	// Given to drawImage, so that a caller can watch an image that is still
	// loading

	public ImageObserver mObserver;

	//---------------------------------------------------------------------------
	public ImageGadget(Image image, int x, int y, int iZOrder)
  {
		super(x, y, 0, 0, iZOrder);
		SetImage(image);
	}

	//---------------------------------------------------------------------------
	public Image GetImage() {return(mImage);}

	//---------------------------------------------------------------------------
	// A null image, or one whose size is not known yet, has size 0 x 0

	public void SetImage(Image image)
  {
		mImage = image;

		if (mImage == null)
    {
			SetSize(0, 0);
		}
    else
    {
			SetSize(Math.max(mImage.getWidth(null), 0), Math.max(mImage.getHeight(null), 0));
		}

		mbDirty = true;
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate() {return(mbDirty || HasMoved());}

	//---------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		mbDirty = false;

		if (mImage != null)
    {
			// Copies the part r of the image to the corner of g

			g.drawImage(mImage, 0, 0, r.width, r.height, r.x, r.y, r.x + r.width,
				r.y + r.height, mObserver);
		}

		AddToDirtyRectList(l, r);
	}
}

package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

// A button made of gadgets: it shows the normal look, the over look while
// the mouse is on it and the pressed look (if any) while it is held down.
// Its listeners hear 128 on a mouse down, 256 on a mouse up inside it, and
// the raw mouse types their masks ask for.

//=============================================================================
//=============================================================================
public class RollOverGadget extends GenericGadget
{
	private Gadget mNormal;
	private Gadget mOver;
	private Gadget mPressed;
	private Gadget mCurrent;
	private boolean mbDirty = true;

	//---------------------------------------------------------------------------
	public RollOverGadget(Image normal, Image over, int x, int y, int iZOrder)
  {
		this(new ImageGadget(normal, 0, 0, 0), new ImageGadget(over, 0, 0, 0), null,
			x, y, iZOrder);
	}

	//---------------------------------------------------------------------------
	// The size is the normal gadget's size. pressed may be null.

	public RollOverGadget(Gadget normal, Gadget over, Gadget pressed, int x, int y,
		int iZOrder)
  {
		super(x, y, normal.GetRect().width, normal.GetRect().height, iZOrder);
		mNormal = normal;
		mOver = over;
		mPressed = pressed;
		mCurrent = mNormal;

		// All mouse types, so that the bags above hit-test it

		AddListenerTypes(0x7c);
	}

	//---------------------------------------------------------------------------
	// A collage does not erase behind a child that repaints, so the parent
	// collage repaints when the look changes

	private void SetLook(Gadget look)
  {
		if (look != null && look != mCurrent)
    {
			mCurrent = look;
			mbDirty = true;

			if (GetParent() instanceof Collage)
      {
				((Collage)GetParent()).SetDirty(true);
			}
		}
	}

	//---------------------------------------------------------------------------
	public void HandleEvent(GuiEvent event)
  {
		switch (event.miType)
    {
			case 16:
				SetLook(mOver);
				break;

			case 32:
				SetLook(mNormal);
				break;

			case 4:
				SetLook((mPressed != null) ? mPressed : mOver);
				Tell(event, 128);
				break;

			case 8:
				if (event.miX >= 0 && event.miY >= 0 && event.miX < mRect.width &&
						event.miY < mRect.height)
        {
					SetLook(mOver);
					Tell(event, 256);
				}
        else
        {
					SetLook(mNormal);
				}
				break;

			default:
				break;
		}
	}

	//---------------------------------------------------------------------------
	// Tells the listeners about a button event, then restores the type

	private void Tell(GuiEvent event, int iType)
  {
		int iOldType = event.miType;

		event.miType = iType;
		HandleListeners(event);
		event.miType = iOldType;
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate() {return(mbDirty || HasMoved() || mCurrent.NeedsUpdate());}

	//---------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		mbDirty = false;
		PaintInner(mCurrent, 0, 0, g, r, l, true);
	}

	//---------------------------------------------------------------------------
	// A new look or a move paints the look in full, else it updates

	public void Update(Graphics g, Rectangle r, DirtyRectList l)
  {
		boolean bPaint = mbDirty || HasMoved();

		mbDirty = false;
		PaintInner(mCurrent, 0, 0, g, r, l, bPaint);
	}
}

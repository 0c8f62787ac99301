package dravanor.gawk;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

// The rectangles painted during one pass, in canvas coordinates. The
// GuiCanvas blits them from its off-screen image to the screen; only its
// paint pass, which holds the canvas's lock, uses the list.

//=============================================================================
//=============================================================================
public class DirtyRectList
{
	private Vector mRects = new Vector();

	// Origin of the gadget that is painting, in canvas coordinates

	private int miOffsetX;
	private int miOffsetY;

	//---------------------------------------------------------------------------
	// Moves the origin for rectangles added from now on. Rectangles already in
	// the list stay where they are, so nested offsets add up.

	public void Offset(int dx, int dy)
  {
		miOffsetX += dx;
		miOffsetY += dy;
	}

	//---------------------------------------------------------------------------
	// r is in the coordinates of the current origin; a copy is kept

	public void Add(Rectangle r)
  {
		if (r.width > 0 && r.height > 0)
    {
			mRects.addElement(new Rectangle(r.x + miOffsetX, r.y + miOffsetY,
				r.width, r.height));
		}
	}

	//---------------------------------------------------------------------------
	public boolean Intersects(Rectangle r)
  {
		for (Enumeration e = mRects.elements(); e.hasMoreElements();)
    {
			if (((Rectangle)e.nextElement()).intersects(r))
      {
				return(true);
			}
		}

		return(false);
	}

	//---------------------------------------------------------------------------
	public Enumeration GetEnumeration() {return(mRects.elements());}

	//---------------------------------------------------------------------------
	public void Empty()
  {
		mRects.removeAllElements();
		miOffsetX = 0;
		miOffsetY = 0;
	}
}

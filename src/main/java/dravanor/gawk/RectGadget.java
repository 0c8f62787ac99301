/*
 * Fills whatever part of its area it is asked to paint with one color, then adds that part to the
 * dirty rect list.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

// A filled rectangle

//=============================================================================
//=============================================================================
public class RectGadget extends GenericGadget
{
	private Color mColor;

	//---------------------------------------------------------------------------
	public RectGadget(int x, int y, int iWidth, int iHeight, int iZOrder, Color color)
  {
		super(x, y, iWidth, iHeight, iZOrder);
		mColor = color;
	}

	//---------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		// r lies inside the gadget, so all of it is filled

		g.setColor(mColor);
		// The fill starts at 0, 0 because g's origin is the corner of r, as in the other gadgets'
		// Paint.
		g.fillRect(0, 0, r.width, r.height);

		// Adds r to l as painted area.
		AddToDirtyRectList(l, r);
	}
}

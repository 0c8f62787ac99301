/*
 * Makes a line by giving RectGadget a rectangle one pixel thick, so it fills and paints just like
 * any other rectangle.
 */
package dravanor.gawk;

import java.awt.Color;

// A one pixel line: iDirection 1 is horizontal, 2 vertical

//=============================================================================
//=============================================================================
public class LineGadget extends RectGadget
{
	private static final int HORIZONTAL = 1;

	//---------------------------------------------------------------------------
	public LineGadget(int x, int y, int iZOrder, int iLength, int iDirection, Color color)
  {
		// Any direction other than 1 counts as vertical; length 40 with direction 2 gives a 1 x 40
		// rect.
		super(x, y, (iDirection == HORIZONTAL) ? iLength : 1,
			(iDirection == HORIZONTAL) ? 1 : iLength, iZOrder, color);
	}
}

package dravanor.gawk;

import java.awt.Color;

// A one pixel line, horizontal or vertical

//=============================================================================
//=============================================================================
public class LineGadget extends RectGadget
{
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;

	//---------------------------------------------------------------------------
	public LineGadget(int x, int y, int iZOrder, int iLength, int iDirection, Color color)
  {
		super(x, y, (iDirection == HORIZONTAL) ? iLength : 1,
			(iDirection == HORIZONTAL) ? 1 : iLength, iZOrder, color);
	}
}

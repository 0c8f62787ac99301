package dravanor.gawk;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

// A font for gadgets. DrawString takes the top of the text, not the
// baseline, and draws in the graphics' current color.

//=============================================================================
//=============================================================================
public class GuiFont
{
	private Font mFont;
	private FontMetrics mFontMetrics;

	private static GuiFont smDefaultFont;

	//---------------------------------------------------------------------------
	public GuiFont(Font font)
  {
		mFont = font;
		mFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	//---------------------------------------------------------------------------
	// Needs no resources, so it works before anything has loaded

	public static synchronized GuiFont GetDefaultFont()
  {
		if (smDefaultFont == null)
    {
			smDefaultFont = new GuiFont(new Font("Dialog", Font.PLAIN, 12));
		}

		return(smDefaultFont);
	}

	//---------------------------------------------------------------------------
	public int GetHeight() {return(mFontMetrics.getHeight());}

	//---------------------------------------------------------------------------
	public int GetWidth(String text) {return(mFontMetrics.stringWidth(text));}

	//---------------------------------------------------------------------------
	public void DrawString(String text, Graphics g, int x, int y)
  {
		g.setFont(mFont);
		g.drawString(text, x, y + mFontMetrics.getAscent());
	}
}

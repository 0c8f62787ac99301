package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

// A transparent text label. It sizes itself to its text, starts a new line
// at each '\n' and, when given a width, wraps words to fit it. Callers that
// change the text mark the parent dirty so that the old text is erased.

//=============================================================================
//=============================================================================
public class LabelGadget extends GenericGadget
{
	private String mText;
	private GuiFont mFont;
	private Color mColor = Color.black;
	private boolean mbDirty = true;

	// 0 means no wrapping

	private int miWrapWidth;
	private boolean mbFixedWidth;
	private Vector mLines = new Vector();

	//---------------------------------------------------------------------------
	public LabelGadget(String text, GuiFont font, int x, int y, int iZOrder)
  {
		this(text, font, x, y, 0, iZOrder, false);
	}

	//---------------------------------------------------------------------------
	public LabelGadget(String text, GuiFont font, int x, int y, int iWidth,
		int iZOrder)
  {
		this(text, font, x, y, iWidth, iZOrder, false);
	}

	//---------------------------------------------------------------------------
	// bFixedWidth keeps the label iWidth wide, whatever the text

	public LabelGadget(String text, GuiFont font, int x, int y, int iWidth,
		int iZOrder, boolean bFixedWidth)
  {
		super(x, y, 0, 0, iZOrder);
		mFont = font;
		miWrapWidth = iWidth;
		mbFixedWidth = bFixedWidth;
		SetText(text);
	}

	//---------------------------------------------------------------------------
	public LabelGadget(String text, GuiFont font, int x, int y, int iZOrder,
		Color color)
  {
		this(text, font, x, y, 0, iZOrder, false);
		mColor = color;
	}

	//---------------------------------------------------------------------------
	public String GetText() {return(mText);}

	//---------------------------------------------------------------------------
	public synchronized void SetText(String text)
  {
		mText = (text == null) ? "" : text;
		mLines.removeAllElements();

		int iStart = 0;

		while (true)
    {
			int iEnd = mText.indexOf('\n', iStart);

			if (iEnd < 0)
      {
				AddParagraph(mText.substring(iStart));
				break;
			}

			AddParagraph(mText.substring(iStart, iEnd));
			iStart = iEnd + 1;
		}

		int iWidth = 0;

		for (int i = 0; i < mLines.size(); i++)
    {
			iWidth = Math.max(iWidth, mFont.GetWidth((String)mLines.elementAt(i)));
		}

		if (mbFixedWidth)
    {
			iWidth = miWrapWidth;
		}

		SetSize(iWidth, mLines.size() * mFont.GetHeight());
		mbDirty = true;
	}

	//---------------------------------------------------------------------------
	// Breaks one paragraph into lines no wider than the wrap width. A word
	// wider than the width gets a line of its own.

	private void AddParagraph(String paragraph)
  {
		if (miWrapWidth <= 0 || mFont.GetWidth(paragraph) <= miWrapWidth)
    {
			mLines.addElement(paragraph);
			return;
		}

		String line = "";
		int iStart = 0;

		while (iStart < paragraph.length())
    {
			int iEnd = paragraph.indexOf(' ', iStart);

			if (iEnd < 0)
      {
				iEnd = paragraph.length();
			}

			String word = paragraph.substring(iStart, iEnd);
			String longer = (line.length() == 0) ? word : line + " " + word;

			if (line.length() > 0 && mFont.GetWidth(longer) > miWrapWidth)
      {
				mLines.addElement(line);
				line = word;
			}
      else
      {
				line = longer;
			}

			iStart = iEnd + 1;
		}

		mLines.addElement(line);
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate() {return(mbDirty || HasMoved());}

	//---------------------------------------------------------------------------
	public synchronized void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		mbDirty = false;

		Graphics clip = g.create(0, 0, r.width, r.height);
		int iHeight = mFont.GetHeight();

		clip.setColor(mColor);

		for (int i = 0; i < mLines.size(); i++)
    {
			mFont.DrawString((String)mLines.elementAt(i), clip, -r.x, -r.y + i * iHeight);
		}

		clip.dispose();
		AddToDirtyRectList(l, r);
	}
}

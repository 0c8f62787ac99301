package dravanor.gawk;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

// A one line text entry: the prompt followed by the text typed so far. Only
// the text box with the keyboard focus takes keys; it takes the focus when
// clicked or shown, and gives it back when hidden. Enter sends 512 with the
// text in mText to the listeners; every change sends 1024, so that a parent
// behind a transparent box can repaint.

//=============================================================================
//=============================================================================
public class TextBox extends GenericGadget
{
	private String mPrompt;
	private String mText = "";
	private GuiFont mFont;
	private Color mBackground;
	private boolean mbDirty = true;

	// The text box that holds the focus, and the one that held it before
	// this one took it

	private static TextBox smFocus;
	private TextBox mPreviousFocus;

	// The last key event a text box took. A bag gives the same event to every
	// child, and the focus can move while it does (Enter closes a dialog), so
	// this keeps a second box from taking the same key.

	private static GuiEvent smTakenEvent;

	//---------------------------------------------------------------------------
	// background may be null for a transparent box. bTakeFocus is not read: a
	// box always takes the focus when it is shown.

	public TextBox(int x, int y, int iWidth, int iZOrder, String prompt, GuiFont font,
		Color background, boolean bTakeFocus)
  {
		super(x, y, iWidth, font.GetHeight() + 2, iZOrder);
		mPrompt = prompt;
		mFont = font;
		mBackground = background;

		// key down and mouse down

		AddListenerTypes(1 | 4);
	}

	//---------------------------------------------------------------------------
	public void SetText(String text)
  {
		mText = text;
		Changed();
	}

	//---------------------------------------------------------------------------
	private void Changed()
  {
		mbDirty = true;
		Tell(1024);
	}

	//---------------------------------------------------------------------------
	// Tells the listeners an event of the type, with the text in mText

	private void Tell(int iType)
  {
		GuiEvent event = new GuiEvent();
		event.miType = iType;
		event.mText = mText;
		HandleListeners(event);
	}

	//---------------------------------------------------------------------------
	private static synchronized void TakeFocus(TextBox box)
  {
		if (smFocus != box)
    {
			box.mPreviousFocus = smFocus;
			SetFocus(box);
		}
	}

	//---------------------------------------------------------------------------
	private static void SetFocus(TextBox box)
  {
		TextBox old = smFocus;

		smFocus = box;

		if (old != null)
    {
			old.Changed();
		}

		if (box != null)
    {
			box.Changed();
		}
	}

	//---------------------------------------------------------------------------
	// True when the box is in the gadgets the canvas shows

	private boolean IsShowing(TextBox box)
  {
		GuiCanvas canvas = GetGuiCanvas();

		return(canvas != null && canvas.IsShowing(box));
	}

	//---------------------------------------------------------------------------
	// A box shown inside a gadget that is not on the canvas yet leaves the
	// focus alone

	public void Show()
  {
		if (IsShowing(this))
    {
			TakeFocus(this);
		}
	}

	//---------------------------------------------------------------------------
	public void Hide()
  {
		synchronized(TextBox.class)
    {
			if (smFocus == this)
      {
				SetFocus(mPreviousFocus);
				mPreviousFocus = null;
			}
		}
	}

	//---------------------------------------------------------------------------
	public void HandleEvent(GuiEvent event)
  {
		if (event.miType == 4)
    {
			TakeFocus(this);
		}
    else if (event.miType == 1)
    {
			int iKey = event.miKey;

			// With no box showing that holds the focus, the first one to get a key
			// takes it

			if (smFocus != this && (smFocus == null || !IsShowing(smFocus)))
      {
				TakeFocus(this);
			}

			if (smFocus != this || event == smTakenEvent)
      {
				return;
			}

			smTakenEvent = event;

			if (iKey == '\n' || iKey == '\r')
      {
				Tell(512);
			}
      else if (iKey == Event.BACK_SPACE || iKey == Event.DELETE)
      {
				if (mText.length() > 0)
        {
					SetText(mText.substring(0, mText.length() - 1));
				}
			}
      else if (iKey >= ' ' && iKey < 127 || iKey >= 160 && iKey < 256)
      {
				SetText(mText + (char)iKey);
			}
		}
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate() {return(mbDirty || HasMoved());}

	//---------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		mbDirty = false;

		Graphics clip = g.create(0, 0, r.width, r.height);

		if (mBackground != null)
    {
			clip.setColor(mBackground);
			clip.fillRect(0, 0, r.width, r.height);
		}

		// The cursor shows only in the box with the focus

		String text = mPrompt + mText + ((smFocus == this) ? "_" : "");

		// Keep the end of a long line in view

		int x = Math.min(1, mRect.width - 1 - mFont.GetWidth(text));

		clip.setColor(Color.black);
		mFont.DrawString(text, clip, x - r.x, 1 - r.y);
		clip.dispose();

		AddToDirtyRectList(l, r);
	}
}

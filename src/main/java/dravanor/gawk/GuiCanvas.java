package dravanor.gawk;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

// The AWT canvas that shows a tree of gadgets. It paints the root and the
// pushed dialogs into an off-screen image and copies the painted rectangles
// to the screen. Its own thread updates the root every tick. AWT mouse and
// key events become GuiEvents for the top dialog, or for the root when no
// dialog is up.

//=============================================================================
//=============================================================================
public class GuiCanvas extends Canvas implements Runnable
{
	private Gadget mRoot;

	// Dialogs, bottom first. Only the top one gets events.

	private Vector mDialogs = new Vector();

	private Image mOffscreen;
	private DirtyRectList mDirtyRectList = new DirtyRectList();

	// Set when everything must be painted again on the next pass

	private boolean mbFullPaint = true;

	// Held while a pass paints, so that passes from other threads wait

	private Object mPaintLock = new Object();

	// The canvas's own rectangle, and the paint rect handed to a top level
	// gadget

	private Rectangle mCanvasRect = new Rectangle();
	private Rectangle mTempRect = new Rectangle();

	private boolean mbRunning;

	// Last mouse position, given to key events

	private int miMouseX;
	private int miMouseY;

	// Milliseconds between updates

	private static final int UPDATE_TIME = 50;

	//---------------------------------------------------------------------------
	public GuiCanvas(Gadget root)
  {
		SetRootGadget(root);

		mbRunning = true;

		Thread thread = new Thread(this, "GuiCanvas");

		thread.setDaemon(true);
		thread.start();
	}

	//---------------------------------------------------------------------------
	public void SetRootGadget(Gadget root)
  {
		root.SetGuiCanvas(this);
		mRoot = root;
		mbFullPaint = true;
	}

	//---------------------------------------------------------------------------
	public Gadget GetRootGadget() {return(mRoot);}

	//---------------------------------------------------------------------------
	// bCenter puts the dialog in the middle of the canvas. While a dialog is
	// up, it gets all the events.

	public void PushDialogBox(Gadget dialog, boolean bCenter)
  {
		if (bCenter)
    {
			Dimension size = getSize();
			Rectangle rect = dialog.GetRect();

			if (size.width <= 0 || size.height <= 0)
      {
				size = new Dimension(mRoot.GetRect().width, mRoot.GetRect().height);
			}

			dialog.SetPosition((size.width - rect.width) >> 1, (size.height - rect.height) >> 1);
		}

		dialog.SetGuiCanvas(this);
		mDialogs.addElement(dialog);
		dialog.Show();
		mbFullPaint = true;
	}

	//---------------------------------------------------------------------------
	public void PopDialogBox(Gadget dialog)
  {
		if (mDialogs.removeElement(dialog))
    {
			dialog.Hide();
			mbFullPaint = true;
		}
	}

	//---------------------------------------------------------------------------
	// True when the gadget is inside the root or a pushed dialog

	boolean IsShowing(Gadget gadget)
  {
		while (gadget.GetParent() != null)
    {
			gadget = gadget.GetParent();
		}

		return(gadget == mRoot || mDialogs.contains(gadget));
	}

	//---------------------------------------------------------------------------
	// Gives the child an enter or exit event if it moved under or away from
	// the mouse

	public void NotifyChildMoved(Gadget child)
  {
		Gadget parent = child.GetParent();

		if (parent instanceof GadgetBag)
    {
			((GadgetBag)parent).NotifyChildMoved(child);
		}
	}

	//---------------------------------------------------------------------------
	public long GetTime() {return(ResourceManager.GetTime());}

	//---------------------------------------------------------------------------
	public void StopUpdates() {mbRunning = false;}

	//---------------------------------------------------------------------------
	public void run()
  {
		while (mbRunning)
    {
			try
      {
				Update();
			}
			catch (Exception e)
      {
				ExceptionManager.HandleException(e);
			}

			try
      {
				Thread.sleep(UPDATE_TIME);
			}
			catch (InterruptedException e)
      {
				return;
			}
		}
	}

	//---------------------------------------------------------------------------
	// Paints what has changed and shows it, on the calling thread

	public void Update()
  {
		synchronized(mPaintLock)
    {
			Dimension size = getSize();

			if (size.width <= 0 || size.height <= 0)
      {
				return;
			}

			if (mOffscreen == null || size.width != mOffscreen.getWidth(null) ||
					size.height != mOffscreen.getHeight(null))
      {
				mOffscreen = createImage(size.width, size.height);

				// No image before the canvas is displayable

				if (mOffscreen == null)
        {
					return;
				}

				mbFullPaint = true;
			}

			// A dialog pushed while this pass paints makes the next pass full

			boolean bFullPaint = mbFullPaint;
			mbFullPaint = false;

			Gadget root = mRoot;
			Gadget[] dialogs;

			synchronized(mDialogs)
      {
				dialogs = new Gadget[mDialogs.size()];
				mDialogs.copyInto(dialogs);
			}

			Graphics g = mOffscreen.getGraphics();

			mDirtyRectList.Empty();

			if (bFullPaint)
      {
				g.setColor(Color.black);
				g.fillRect(0, 0, size.width, size.height);
			}

			mCanvasRect.setBounds(0, 0, size.width, size.height);
			GenericGadget.PaintInner(root, 0, 0, g, mCanvasRect, mDirtyRectList, bFullPaint,
				mTempRect);

			// A dialog is painted again wherever something under it was painted

			for (int i = 0; i < dialogs.length; i++)
      {
				GenericGadget.PaintInner(dialogs[i], 0, 0, g, mCanvasRect, mDirtyRectList,
					bFullPaint || mDirtyRectList.Intersects(dialogs[i].GetRect()), mTempRect);
			}

			g.dispose();

			Graphics screen = getGraphics();

			if (screen != null)
      {
				if (bFullPaint)
        {
					screen.drawImage(mOffscreen, 0, 0, null);
				}
        else
        {
					for (Enumeration e = mDirtyRectList.GetEnumeration(); e.hasMoreElements();)
          {
						Rectangle r = (Rectangle)e.nextElement();

						screen.drawImage(mOffscreen, r.x, r.y, r.x + r.width, r.y + r.height,
							r.x, r.y, r.x + r.width, r.y + r.height, null);
					}
				}

				screen.dispose();
				Toolkit.getDefaultToolkit().sync();
			}
		}
	}

	//---------------------------------------------------------------------------
	// AWT asks for the screen to be drawn again: copy the whole image

	public void paint(Graphics g)
  {
		synchronized(mPaintLock)
    {
			if (mOffscreen != null)
      {
				g.drawImage(mOffscreen, 0, 0, null);
			}
		}
	}

	//---------------------------------------------------------------------------
	// Nothing to clear: paint covers everything

	public void update(Graphics g)
  {
		paint(g);
	}

	//---------------------------------------------------------------------------
	// Gives an event to the top dialog or, with none up, to the root. x and y
	// are canvas coordinates.

	private void Dispatch(int iType, int x, int y, int iKey)
  {
		Gadget target = null;

		synchronized(mDialogs)
    {
			if (mDialogs.size() > 0)
      {
				target = (Gadget)mDialogs.lastElement();
			}
		}

		if (target == null)
    {
			target = mRoot;
		}

		Rectangle rect = target.GetRect();
		GuiEvent event = new GuiEvent();

		event.miType = iType;
		event.miX = x - rect.x;
		event.miY = y - rect.y;
		event.miKey = iKey;
		target.ProcessEvent(event);
	}

	//---------------------------------------------------------------------------
	private void DispatchMouse(int iType, int x, int y)
  {
		miMouseX = x;
		miMouseY = y;
		Dispatch(iType, x, y, 0);
	}

	//---------------------------------------------------------------------------
	// AWT events

	public boolean mouseDown(Event e, int x, int y)
  {
		requestFocus();
		DispatchMouse(4, x, y);
		return(true);
	}

	public boolean mouseUp(Event e, int x, int y)
  {
		DispatchMouse(8, x, y);
		return(true);
	}

	public boolean mouseMove(Event e, int x, int y)
  {
		DispatchMouse(64, x, y);
		return(true);
	}

	public boolean mouseDrag(Event e, int x, int y)
  {
		DispatchMouse(64, x, y);
		return(true);
	}

	public boolean mouseEnter(Event e, int x, int y)
  {
		DispatchMouse(64, x, y);
		return(true);
	}

	// A point far outside every gadget, so that all of them get an exit

	public boolean mouseExit(Event e, int x, int y)
  {
		DispatchMouse(64, Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2);
		return(true);
	}

	public boolean keyDown(Event e, int iKey)
  {
		Dispatch(1, miMouseX, miMouseY, iKey);
		return(true);
	}

	public boolean keyUp(Event e, int iKey)
  {
		Dispatch(2, miMouseX, miMouseY, iKey);
		return(true);
	}
}

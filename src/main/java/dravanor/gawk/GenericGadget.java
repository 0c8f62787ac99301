package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

// GenericGadget is the base of all gadgets. It keeps the rectangle, the
// display state, the z order, the event mask and the listeners.

//=============================================================================
//=============================================================================
public abstract class GenericGadget implements Gadget
{
	// Position and size in the coordinates of the parent

	protected Rectangle mRect;

	// The rect that is being painted, and the rect that was painted last

	private Rectangle mDisplayRect;
	private Rectangle mLastDisplayRect = new Rectangle();

	private int miZOrder;
	private int miEventTypeMask;
	private boolean mbPickFlag;
	private boolean mbGotMouseDown;
	private Gadget mParent;
	private GuiCanvas mGuiCanvas;
	private Object mTag;

	// Listeners and the event types each one wants

	private Vector mListeners = new Vector();
	private Vector mListenerMasks = new Vector();

	// Used by PaintInner, so that it makes no garbage

	private Rectangle mInnerRect = new Rectangle();

	//---------------------------------------------------------------------------
	public GenericGadget(int x, int y, int iWidth, int iHeight, int iZOrder)
  {
		mRect = new Rectangle(x, y, iWidth, iHeight);
		mDisplayRect = new Rectangle(mRect);
		miZOrder = iZOrder;
	}

	//---------------------------------------------------------------------------
	public Rectangle GetRect() {return(mRect);}
	public Rectangle GetDisplayRect() {return(mDisplayRect);}
	public Rectangle GetLastDisplayRect() {return(mLastDisplayRect);}

	//---------------------------------------------------------------------------
	public void LatchDisplayState()
  {
		mDisplayRect.setBounds(mRect);
	}

	//---------------------------------------------------------------------------
	public void LatchLastDisplayState()
  {
		mLastDisplayRect.setBounds(mDisplayRect);
	}

	//---------------------------------------------------------------------------
	// True when the gadget has moved or changed size since it was last painted

	protected boolean HasMoved()
  {
		return(!mRect.equals(mLastDisplayRect) || !mDisplayRect.equals(mLastDisplayRect));
	}

	//---------------------------------------------------------------------------
	public void SetPosition(int x, int y)
  {
		mRect.x = x;
		mRect.y = y;
	}

	//---------------------------------------------------------------------------
	public void SetSize(int iWidth, int iHeight)
  {
		mRect.width = iWidth;
		mRect.height = iHeight;
	}

	//---------------------------------------------------------------------------
	// x and y are in the coordinates of the parent

	public boolean IsInside(int x, int y)
  {
		return(mDisplayRect.contains(x, y));
	}

	//---------------------------------------------------------------------------
	public int GetZOrder() {return(miZOrder);}
	public void SetZOrder(int z) {miZOrder = z;}

	//---------------------------------------------------------------------------
	// By default a gadget needs updating only when it has moved

	public boolean NeedsUpdate() {return(HasMoved());}

	//---------------------------------------------------------------------------
	public void Update(Graphics g, Rectangle r, DirtyRectList l)
  {
		if (NeedsUpdate())
    {
			Paint(g, r, l);
		}
	}

	//---------------------------------------------------------------------------
	public abstract void Paint(Graphics g, Rectangle r, DirtyRectList l);

	//---------------------------------------------------------------------------
	public void Show() {}
	public void Hide() {}

	//---------------------------------------------------------------------------
	protected void AddToDirtyRectList(DirtyRectList l, Rectangle r)
  {
		if (l != null)
    {
			l.Add(r);
		}
	}

	//---------------------------------------------------------------------------
	// Paints (or updates) a gadget that this one wraps, with its display state
	// latched around the paint. The inner gadget is drawn at its own position
	// shifted by (dx, dy), in this gadget's coordinates; r is the part of this
	// gadget to draw and g is translated to r's corner.

	protected void PaintInner(Gadget inner, int dx, int dy, Graphics g,
		Rectangle r, DirtyRectList l, boolean bPaint)
  {
		PaintInner(inner, dx, dy, g, r, l, bPaint, mInnerRect);
	}

	//---------------------------------------------------------------------------
	// The same for a caller that is no gadget (the GuiCanvas): innerRect is
	// the caller's own rectangle, handed to the inner gadget as its paint rect

	static void PaintInner(Gadget inner, int dx, int dy, Graphics g,
		Rectangle r, DirtyRectList l, boolean bPaint, Rectangle innerRect)
  {
		inner.LatchDisplayState();

		Rectangle rect = inner.GetDisplayRect();
		int x = rect.x + dx;
		int y = rect.y + dy;
		int iLeft = Math.max(r.x, x);
		int iTop = Math.max(r.y, y);
		int iRight = Math.min(r.x + r.width, x + rect.width);
		int iBottom = Math.min(r.y + r.height, y + rect.height);

		if (iRight > iLeft && iBottom > iTop)
    {
			int iOffsetX = iLeft - r.x;
			int iOffsetY = iTop - r.y;

			innerRect.setBounds(iLeft - x, iTop - y, iRight - iLeft, iBottom - iTop);
			g.translate(iOffsetX, iOffsetY);

			if (l != null)
      {
				l.Offset(x, y);
			}

			if (bPaint)
      {
				inner.Paint(g, innerRect, l);
			}
      else
      {
				inner.Update(g, innerRect, l);
			}

			if (l != null)
      {
				l.Offset(-x, -y);
			}

			g.translate(-iOffsetX, -iOffsetY);
		}

		inner.LatchLastDisplayState();
	}

	//---------------------------------------------------------------------------
	// Events

	public int GetEventTypeMask() {return(miEventTypeMask);}

	//---------------------------------------------------------------------------
	// The mask only grows. The new bits go to the parents as well, so that
	// the bags above let the events through to this gadget.

	public void AddListenerTypes(int iMask)
  {
		if ((miEventTypeMask | iMask) != miEventTypeMask)
    {
			miEventTypeMask |= iMask;

			if (mParent != null)
      {
				mParent.AddListenerTypes(miEventTypeMask);
			}
		}
	}

	//---------------------------------------------------------------------------
	public void AddListener(GuiEventListener listener, int iMask)
  {
		synchronized(mListeners)
    {
			int iIndex = mListeners.indexOf(listener);

			if (iIndex < 0)
      {
				mListeners.addElement(listener);
				mListenerMasks.addElement(new Integer(iMask));
			}
      else
      {
				int iOldMask = ((Integer)mListenerMasks.elementAt(iIndex)).intValue();
				mListenerMasks.setElementAt(new Integer(iOldMask | iMask), iIndex);
			}
		}

		AddListenerTypes(iMask);
	}

	//---------------------------------------------------------------------------
	// Tells every listener that wants this type of event

	public void HandleListeners(GuiEvent event)
  {
		Object[] listeners;
		Object[] masks;

		synchronized(mListeners)
    {
			if (mListeners.size() == 0)
      {
				return;
			}

			listeners = new Object[mListeners.size()];
			masks = new Object[mListeners.size()];
			mListeners.copyInto(listeners);
			mListenerMasks.copyInto(masks);
		}

		for (int i = 0; i < listeners.length; i++)
    {
			if ((event.miType & ((Integer)masks[i]).intValue()) != 0)
      {
				((GuiEventListener)listeners[i]).HearEvent(this, event);
			}
		}
	}

	//---------------------------------------------------------------------------
	// The gadget's own reaction to an event

	public void HandleEvent(GuiEvent event) {}

	//---------------------------------------------------------------------------
	// Passes the event on to the gadgets inside this one

	public void PropagateEvent(GuiEvent event) {}

	//---------------------------------------------------------------------------
	public void ProcessEvent(GuiEvent event)
  {
		if ((event.miType & miEventTypeMask) != 0)
    {
			HandleEvent(event);
			HandleListeners(event);
		}
	}

	//---------------------------------------------------------------------------
	public boolean GetPickFlag() {return(mbPickFlag);}
	public void SetPickFlag(boolean bPickFlag) {mbPickFlag = bPickFlag;}
	public boolean GotMouseDown() {return(mbGotMouseDown);}
	public void SetGotMouseDown(boolean bGotMouseDown) {mbGotMouseDown = bGotMouseDown;}

	//---------------------------------------------------------------------------
	// Tree

	public Gadget GetParent() {return(mParent);}

	public void SetParent(Gadget parent)
  {
		mParent = parent;

		if (mParent != null && miEventTypeMask != 0)
    {
			mParent.AddListenerTypes(miEventTypeMask);
		}
	}

	//---------------------------------------------------------------------------
	// A gadget that was never given a canvas uses its parent's

	public GuiCanvas GetGuiCanvas()
  {
		if (mGuiCanvas == null && mParent != null)
    {
			return(mParent.GetGuiCanvas());
		}

		return(mGuiCanvas);
	}

	public void SetGuiCanvas(GuiCanvas guiCanvas) {mGuiCanvas = guiCanvas;}

	//---------------------------------------------------------------------------
	public Object GetTag() {return(mTag);}
	public void SetTag(Object tag) {mTag = tag;}
}

package dravanor.gawk;

import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Rectangle;

// Wraps a gadget and moves it: SetPosition jumps, SetDestination glides
// there over a number of milliseconds. GetRect is where the gadget is going,
// the display rect is where it is drawn.

//=============================================================================
//=============================================================================
public class MobileGadget extends GenericGadget
{
	private Gadget mInner;

	// The glide: from the start point at the start time to mRect at the end
	// time

	private int miStartX;
	private int miStartY;
	private long mlStartTime;
	private long mlEndTime;

	//---------------------------------------------------------------------------
	// bUnused: no caller gives it a meaning

	public MobileGadget(Gadget inner, boolean bUnused)
  {
		super(inner.GetRect().x, inner.GetRect().y, inner.GetRect().width,
			inner.GetRect().height, inner.GetZOrder());
		mInner = inner;
		mInner.SetPosition(0, 0);
		mInner.SetParent(this);
	}

	//---------------------------------------------------------------------------
	public synchronized void SetPosition(int x, int y)
  {
		super.SetPosition(x, y);
		mlEndTime = 0;
	}

	//---------------------------------------------------------------------------
	// Starts from where the gadget is drawn now

	public synchronized void SetDestination(int x, int y, int iMilliseconds)
  {
		long lNow = ResourceManager.GetTime();
		Rectangle rect = new Rectangle();

		ComputePosition(lNow, rect);
		miStartX = rect.x;
		miStartY = rect.y;
		mlStartTime = lNow;
		mlEndTime = lNow + Math.max(iMilliseconds, 0);
		super.SetPosition(x, y);
	}

	//---------------------------------------------------------------------------
	private boolean IsMoving(long lNow) {return(lNow < mlEndTime);}

	//---------------------------------------------------------------------------
	// Where the gadget is at time lNow

	private void ComputePosition(long lNow, Rectangle rect)
  {
		rect.setBounds(mRect);

		if (IsMoving(lNow))
    {
			long lTotal = mlEndTime - mlStartTime;
			long lDone = lNow - mlStartTime;

			rect.x = miStartX + (int)((mRect.x - miStartX) * lDone / lTotal);
			rect.y = miStartY + (int)((mRect.y - miStartY) * lDone / lTotal);
		}
	}

	//---------------------------------------------------------------------------
	public synchronized void LatchDisplayState()
  {
		ComputePosition(ResourceManager.GetTime(), GetDisplayRect());
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate()
  {
		return(IsMoving(ResourceManager.GetTime()) || HasMoved() || mInner.NeedsUpdate());
	}

	//---------------------------------------------------------------------------
	public void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		PaintInner(mInner, 0, 0, g, r, l, true);
	}

	//---------------------------------------------------------------------------
	public void Update(Graphics g, Rectangle r, DirtyRectList l)
  {
		PaintInner(mInner, 0, 0, g, r, l, HasMoved());
	}
}

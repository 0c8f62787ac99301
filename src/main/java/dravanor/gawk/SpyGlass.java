package dravanor.gawk;

import dravanor.util.LinkedList;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

// A view of part of a larger gadget, the world. The origin is the point of
// the world shown at the view's corner. Events go on to the world in world
// coordinates. The arrow keys scroll the view by the delta.

//=============================================================================
//=============================================================================
public class SpyGlass extends GadgetBag
{
	private Gadget mWorld;

	// Holds the world, for the propagation code of GadgetBag

	private LinkedList mWorldList = new LinkedList();
	private int miOriginX;
	private int miOriginY;
	private int miDeltaX;
	private int miDeltaY;

	// Set when the origin has changed, so that the next Update paints it all

	private boolean mbDirty = true;

	//---------------------------------------------------------------------------
	public SpyGlass(int x, int y, int iWidth, int iHeight, int iZOrder, Gadget world,
		int iOriginX, int iOriginY)
  {
		super(x, y, iWidth, iHeight, iZOrder);
		AddGadget(world);
		SetOrigin(iOriginX, iOriginY);

		// Key down, for scrolling

		AddListenerTypes(1);
	}

	//---------------------------------------------------------------------------
	public void AddGadget(Gadget gadget)
  {
		RemoveAll();
		mWorld = gadget;
		mWorld.SetParent(this);
		mWorldList.Add(mWorld);
		mbDirty = true;
	}

	//---------------------------------------------------------------------------
	public void RemoveGadget(Gadget gadget)
  {
		if (gadget == mWorld)
    {
			RemoveAll();
		}
	}

	//---------------------------------------------------------------------------
	public void RemoveAll()
  {
		if (mWorld != null)
    {
			mWorld.SetParent(null);
			mWorldList.Empty();
			mWorld = null;
		}
	}

	//---------------------------------------------------------------------------
	public void SetDelta(int dx, int dy)
  {
		miDeltaX = dx;
		miDeltaY = dy;
	}

	//---------------------------------------------------------------------------
	// Keeps the view inside the world

	public synchronized void SetOrigin(int x, int y)
  {
		Rectangle world = mWorld.GetRect();

		x = Math.max(0, Math.min(x, world.x + world.width - mRect.width));
		y = Math.max(0, Math.min(y, world.y + world.height - mRect.height));

		if (x != miOriginX || y != miOriginY)
    {
			miOriginX = x;
			miOriginY = y;
			mbDirty = true;
		}
	}

	//---------------------------------------------------------------------------
	public void HandleEvent(GuiEvent event)
  {
		if (event.miType == 1)
    {
			switch (event.miKey)
      {
				case Event.LEFT:
					SetOrigin(miOriginX - miDeltaX, miOriginY);
					break;
				case Event.RIGHT:
					SetOrigin(miOriginX + miDeltaX, miOriginY);
					break;
				case Event.UP:
					SetOrigin(miOriginX, miOriginY - miDeltaY);
					break;
				case Event.DOWN:
					SetOrigin(miOriginX, miOriginY + miDeltaY);
					break;
				default:
					break;
			}
		}
	}

	//---------------------------------------------------------------------------
	public synchronized void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		mbDirty = false;
		PaintInner(mWorld, -miOriginX, -miOriginY, g, r, l, true);
	}

	//---------------------------------------------------------------------------
	public synchronized void Update(Graphics g, Rectangle r, DirtyRectList l)
  {
		PaintInner(mWorld, -miOriginX, -miOriginY, g, r, l, mbDirty);
		mbDirty = false;
	}

	//---------------------------------------------------------------------------
	// The world gets events in its parent's coordinates, which are the view's
	// shifted by the origin. A mouse outside the view is outside the world.

	public void PropagateEvent(GuiEvent event)
  {
		int iX = event.miX;
		int iY = event.miY;

		if ((event.miType & 0x7c) != 0 &&
				(iX < 0 || iY < 0 || iX >= mRect.width || iY >= mRect.height))
    {
			event.miX = Integer.MIN_VALUE / 2;
			event.miY = Integer.MIN_VALUE / 2;
		}
    else
    {
			event.miX += miOriginX;
			event.miY += miOriginY;
		}

		PropagateEvent(event, mWorldList);
		event.miX = iX;
		event.miY = iY;
	}
}

package dravanor.gawk;

import dravanor.util.BinaryPredicate;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.Heap;
import dravanor.util.LinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

// A Gadget Bag contains Gadgets, this can contain all kinds of objects,
// including other Gadget Bags.

//=============================================================================
//=============================================================================
public abstract class GadgetBag extends GenericGadget
{
	// Mouse position relative to upper left hand corner

	protected int miMouseX = -1;
	/**
	 * A value of -1 means no mouse event has reached this bag yet. Positions are in this bag's
	 * coordinates.
	 */
	protected int miMouseY = -1;

	// Create one event to send to children because we never need more than
	// one anyway

	private GuiEvent mEvent = new GuiEvent();

	// Temporary data so that routines can use it w/o creating garbage in
	// narrow loops

	protected Rectangle mTempRect = new Rectangle();
	protected LinkedList mTempList = new LinkedList();

	//---------------------------------------------------------------------------
	public GadgetBag(int iNewX, int iNewY, int iNewWidth, int iNewHeight,
		int iNewZOrder) {super(iNewX, iNewY, iNewWidth, iNewHeight, iNewZOrder);}

	//---------------------------------------------------------------------------
	public abstract void AddGadget(Gadget gadget);

	//---------------------------------------------------------------------------
	public abstract void RemoveGadget(Gadget gadget);

	//---------------------------------------------------------------------------
	public abstract void RemoveAll();

	//---------------------------------------------------------------------------
	public int GetMouseX() {return(miMouseX);}
	public int GetMouseY() {return(miMouseY);}

	//---------------------------------------------------------------------------
	// Called when a child has moved, so that it gets mouse enter/exit events
	// if its pick state changed

	public synchronized void NotifyChildMoved(Gadget child)
  {
		// 0x70: enter, exit and drag event types
		if ((child.GetEventTypeMask() & 0x70) != 0)
    {
			// Event coordinates are taken relative to GetRect, not the display rect. The pick flag
			// is updated before ProcessEvent, so the handler sees the new state.
			boolean bOldFlag = child.GetPickFlag();
			boolean bPickFlag = child.IsInside(miMouseX, miMouseY);

			// If the pick state has changed, send the event

			if (bOldFlag != bPickFlag)
      {
				Rectangle rect = child.GetRect();

				// Convert the mouse position to the coordinate system of the gadget

				mEvent.miX = miMouseX - rect.x;
				mEvent.miY = miMouseY - rect.y;

				if (bOldFlag)
        {
					// Mouse exit
					mEvent.miType = 32;
				}
        else
        {
					// Mouse enter
					mEvent.miType = 16;
				}

				child.SetPickFlag(bPickFlag);
				child.ProcessEvent(mEvent);
			}
		}
	}

	//---------------------------------------------------------------------------
	// A bag always reports that it needs updating

	public boolean NeedsUpdate() {return(true);}

	//---------------------------------------------------------------------------
	protected static void LatchChildrenDisplayState(LinkedList list)
  {
		// Get the latest transform information, so that the next paint request
		// happens into all the right rects with the right offsets

		synchronized(list)
    {
			for (Enumeration e = list.GetEnumeration(); e.hasMoreElements();)
      {
				((Gadget)e.nextElement()).LatchDisplayState();
			}
		}
	}

	//---------------------------------------------------------------------------
	protected static void LatchChildrenLastDisplayState(LinkedList list)
  {
		synchronized(list)
    {
			for (Enumeration e = list.GetEnumeration(); e.hasMoreElements();)
      {
				((Gadget)e.nextElement()).LatchLastDisplayState();
			}
		}
	}

	//---------------------------------------------------------------------------
	protected void PaintChild(Gadget child, Graphics graphics,
		Rectangle paintRect, DirtyRectList displayRectList)
  {
		// Figure out if we need to redraw the widget.

		Rectangle rect = child.GetDisplayRect();

		if (paintRect.intersects(rect))
    {
			// Get the intersection of the dirty rect and the widget rect, convert
			// to the coordinate system of the widget.  This is where to blit, in
			// screen coordinates.  The offset is the position of the widget in
			// the screen.

			mTempRect.x = Math.max(paintRect.x, rect.x);
			mTempRect.y = Math.max(paintRect.y, rect.y);
			mTempRect.width = Math.min(paintRect.x + paintRect.width, rect.x + rect.width) -
				mTempRect.x;
			mTempRect.height = Math.min(paintRect.y + paintRect.height, rect.y + rect.height) -
				mTempRect.y;

			// Set the graphics to draw in the right place

			int iOffsetX = mTempRect.x - paintRect.x;
			int iOffsetY = mTempRect.y - paintRect.y;

			// This translate must be undone after the child paints, otherwise later siblings draw
			// shifted.
			graphics.translate(iOffsetX, iOffsetY);

			// Transform the rect to the coordinate system of the widget

			mTempRect.x -= rect.x;
			mTempRect.y -= rect.y;

			int x = rect.x;
			int y = rect.y;

			if (displayRectList != null)
      {
				// The list is shifted by the child's position only while that child paints, then
				// shifted back before the next sibling.
				displayRectList.Offset(x, y);
			}

			// mTempRect is reused for every sibling, so the child must not keep it. A child bag
			// has its own mTempRect, so a nested paint does not overwrite this one.
			child.Paint(graphics, mTempRect, displayRectList);

			if (displayRectList != null)
      {
				displayRectList.Offset(-x, -y);
			}

			graphics.translate(-iOffsetX, -iOffsetY);
		}
	}

	//---------------------------------------------------------------------------
	// Paint a back to front linked list

	protected void PaintChildren(LinkedList childList, Graphics graphics,
		Rectangle paintRect, DirtyRectList displayRectList)
  {
		synchronized(childList)
    {
			for (Enumeration e = childList.GetEnumeration(); e.hasMoreElements();)
      {
				PaintChild((Gadget)e.nextElement(), graphics, paintRect, displayRectList);
			}
		}
	}

	//---------------------------------------------------------------------------
	protected void UpdateChild(Gadget child, Graphics graphics, Rectangle paintRect,
		DirtyRectList displayRectList)
  {
		// Figure out if we need to redraw the widget.

		Rectangle rect = child.GetDisplayRect();

		// This is the same clipping as PaintChild, but the child chooses its own incremental
		// redraw.
		if (paintRect.intersects(rect))
    {
			// Get the intersection of the dirty rect and the widget rect, convert
			// to the coordinate system of the widget.  This is where to blit, in
			// screen coordinates.  The offset is the position of the widget in
			// the screen.

			mTempRect.x = Math.max(paintRect.x, rect.x);
			mTempRect.y = Math.max(paintRect.y, rect.y);
			mTempRect.width = Math.min(paintRect.x + paintRect.width, rect.x + rect.width) -
				mTempRect.x;
			mTempRect.height = Math.min(paintRect.y + paintRect.height, rect.y + rect.height) -
				mTempRect.y;

			// Set the graphics to draw in the right place

			int iOffsetX = mTempRect.x - paintRect.x;
			int iOffsetY = mTempRect.y - paintRect.y;

			graphics.translate(iOffsetX, iOffsetY);

			// Transform the rect to the coordinate system of the widget

			mTempRect.x -= rect.x;
			mTempRect.y -= rect.y;

			int x = rect.x;
			int y = rect.y;

			if (displayRectList != null)
      {
				displayRectList.Offset(x, y);
			}

			child.Update(graphics, mTempRect, displayRectList);

			if (displayRectList != null)
      {
				displayRectList.Offset(-x, -y);
			}

			graphics.translate(-iOffsetX, -iOffsetY);
		}
	}

	//---------------------------------------------------------------------------
	// Update a back to front linked list

	protected void UpdateChildren(LinkedList childList, Graphics graphics,
		Rectangle updateRect, DirtyRectList displayRectList)
  {
		synchronized(childList)
    {
			for (Enumeration e = childList.GetEnumeration(); e.hasMoreElements();)
      {
				UpdateChild((Gadget)e.nextElement(), graphics, updateRect, displayRectList);
			}
		}
	}

	//---------------------------------------------------------------------------
	protected static void SortGadgets(LinkedList src, LinkedList dest)
  {
		synchronized(src)
    {
			Heap.Sort(src, smGIB, true, dest);
		}
	}

	//---------------------------------------------------------------------------
	public void PropagateEvent(GuiEvent event, LinkedList gadgetList)
  {
		// 0x70: enter, exit and drag; 4: mouse down; 8: mouse up
		if ((event.miType & 0x70) != 0)
    {
			PropagateMouseMoveEvent(event, gadgetList);
		}
    else if ((event.miType & 4) != 0)
    {
			PropagateMouseDownEvent(event, gadgetList);
		}
    else if ((event.miType & 8) != 0)
    {
			PropagateMouseUpEvent(event, gadgetList);
		}
    else
    {
			PropagateGenericEvent(event, gadgetList);
		}
	}

	//---------------------------------------------------------------------------
	// Each child gets the event in its own coordinate system; the coordinates
	// are restored to the parent's coordinate system afterwards.

	private void PropagateGenericEvent(GuiEvent event, LinkedList gadgetList)
  {
		synchronized(gadgetList)
    {
			// The event object is changed in place. Every child gets it in its own coordinates
			// whatever the position, and the caller's coordinates are restored afterwards.
			int iX = event.miX;
			int iY = event.miY;

			for (Enumeration e = gadgetList.GetEnumeration(); e.hasMoreElements();)
      {
				Gadget gadget = (Gadget)e.nextElement();

				// Change the coordinates to the coordinate system of the child

        final Rectangle displayRect = gadget.GetDisplayRect();
				event.miX = iX - displayRect.x;
				event.miY = iY - displayRect.y;

				gadget.ProcessEvent(event);
			}

			// Restore the coordinates to the coordinate system of the parent

			event.miX = iX;
			event.miY = iY;
		}
	}

	//---------------------------------------------------------------------------
	private void PropagateMouseDownEvent(GuiEvent event, LinkedList gadgetList)
  {
		synchronized(gadgetList)
    {
			// Save the coordinates in the parent's coordinate system

			int iX = event.miX;
			int iY = event.miY;

			// Send the mouse down event to the first object that wants to handle it

			for (Enumeration e = gadgetList.GetEnumeration(); e.hasMoreElements();)
      {
				// Only the first gadget in list order that wants down or up events and contains the
				// point receives the event. The hit test uses the parent's coordinates.
				Gadget gadget = (Gadget)e.nextElement();

				// If the event was inside a gadget that wants mouse down/up events,
				// mark the gadget as wanting the mouse up as well

				if (((gadget.GetEventTypeMask() & 0xc) != 0)
						&& gadget.IsInside(iX, iY))
        {
					// Change the coordinates to the coordinate system of the child

          final Rectangle displayRect = gadget.GetDisplayRect();
					event.miX = iX - displayRect.x;
					event.miY = iY - displayRect.y;

					gadget.ProcessEvent(event);

					// This flag lets the later mouse up reach the gadget even if the button is
					// released outside it.
					gadget.SetGotMouseDown(true);
					break;
				}
			}

			// Restore the event to the coordinate system of the parent

			event.miX = iX;
			event.miY = iY;
		}
	}

	//---------------------------------------------------------------------------
	private void PropagateMouseUpEvent(GuiEvent event, LinkedList gadgetList)
  {
		synchronized(gadgetList)
    {
			// Save the coordinates in the parent's coordinate system

			int iX = event.miX;
			int iY = event.miY;

			// Send the mouse up event to objects that want to handle it

			for (Enumeration e = gadgetList.GetEnumeration(); e.hasMoreElements();)
      {
				Gadget gadget = (Gadget)e.nextElement();

				// If the gadget got the mouse down let it know, this doesn't have
				// to be inside the gadget

				if ((((gadget.GetEventTypeMask() & 0xc) != 0)
						&& gadget.IsInside(iX, iY)) || gadget.GotMouseDown())
        {
					// Change the coordinates to the coordinate system of the child

          final Rectangle displayRect = gadget.GetDisplayRect();
					event.miX = iX - displayRect.x;
					event.miY = iY - displayRect.y;

					gadget.ProcessEvent(event);
					gadget.SetGotMouseDown(false);
				}
			}

			// Restore the event to the coordinate system of the parent

			event.miX = iX;
			event.miY = iY;
		}
	}

	//---------------------------------------------------------------------------
	private void PropagateMouseMoveEvent(GuiEvent event, LinkedList gadgetList)
  {
		synchronized(gadgetList)
    {
			int iX = event.miX;
			int iY = event.miY;
			int iType = event.miType;

			for (Enumeration e = gadgetList.GetEnumeration(); e.hasMoreElements();)
      {
				Gadget gadget = (Gadget)e.nextElement();
				boolean bOldFlag = gadget.GetPickFlag();
				boolean bPickFlag = gadget.IsInside(iX, iY);

				gadget.SetPickFlag(bPickFlag);

				if (bOldFlag && !bPickFlag)
        {
					// Mouse exit
					event.miType = 32;
				}
        else if (!bOldFlag && bPickFlag)
        {
					// Mouse enter
					event.miType = 16;
				}
        else if ((bOldFlag && bPickFlag) || gadget.GotMouseDown())
        {
					// Mouse drag
					event.miType = 64;
				}
        else
        {
					// A gadget that is neither entered, exited, dragged inside nor holding a mouse
					// down gets nothing.
					continue;
				}

				// Change the coordinates to the coordinate system of the child

        final Rectangle displayRect = gadget.GetDisplayRect();
				event.miX = iX - displayRect.x;
				event.miY = iY - displayRect.y;

				gadget.ProcessEvent(event);
			}

			// Restore the coordinates to the coordinate system of the parent

			event.miX = iX;
			event.miY = iY;
			// miType was rewritten for each child, so the caller's type is restored along with the
			// coordinates.
			event.miType = iType;
		}
	}

	//---------------------------------------------------------------------------
	// Static data used by the functions that operate on lists

	private static int smiTest;
	private static BinaryPredicate smGIB = new GadgetIsBehind();

	//---------------------------------------------------------------------------
	protected static void GetGadgetsInWindow(LinkedList src, Rectangle rect,
		LinkedList dest)
  {
		synchronized(src)
    {
			for (Enumeration e = src.GetEnumeration(); e.hasMoreElements();)
      {
				Gadget gadget = (Gadget)e.nextElement();

				// Does the current rect or the last rect intersect the dirty rect?
				// If so, the gadget might need to be updated.

				if (gadget.GetDisplayRect().intersects(rect) ||
						gadget.GetLastDisplayRect().intersects(rect))
        {
					dest.Add(gadget);
				}
			}
		}
	}

	//---------------------------------------------------------------------------
	protected void GetGadgetsNeedingUpdate(LinkedList src, LinkedList dest)
  {
		// A gadget that does not need updating is moved to dest once it overlaps something already
		// in dest, where that is now or where it was last drawn (a SpriteBag erases that place),
		// repeated until nothing changes. For example, if A needs updating, B overlaps A
		// and C overlaps only B, B is added first and C on the restart.
		synchronized(src)
    {
			// Collect gadgets that themselves want to update

			for (Enumeration e = src.GetEnumeration(); e.hasMoreElements();)
      {
				Gadget gadget = (Gadget)e.nextElement();

				// If the gadget says that it needs to be updated, put it on the list

				if (gadget.NeedsUpdate())
        {
					dest.Add(gadget);
				}
        else
        {
					// Move the gadget to the temp list

					mTempList.Add(gadget);
				}
			}
		}

		// Add gadgets that intersect the gadgets that need to be updated

		boolean bLooped;

		do
    {
      bLooped = false;

      // Get the deletion enumeration on mTempList

      DeletionLinkedListEnumeration det =
          mTempList.GetDeletionEnumeration();

      // Examine all objects in it

      while (det.hasMoreElements())
      {
        Gadget gadget = (Gadget)det.nextElement();

        // Does this one intersect any of the rects that have to be updated?

        for (Enumeration e = dest.GetEnumeration(); e.hasMoreElements();)
        {
          Gadget other = (Gadget)e.nextElement();
          if (other.GetDisplayRect().intersects(gadget.GetDisplayRect())
              || other.GetLastDisplayRect().intersects(gadget.GetDisplayRect()))
          {
            // Remove it from the temp list, and add it to the list that needs to
            // be updated

            dest.Add(gadget);
            det.DeleteCurrentElement();

            // Start all over again, because something might have intersected

            bLooped = true;
            // The scan restarts because dest has grown and earlier gadgets may now overlap it.
            break;
          }
        }

        // Did you already find one that intersects and restart?

        if (bLooped) break;
      }
    } while (bLooped);

		// At the end, empty the temp list and get rid of the references

		mTempList.Empty();
	}

	//---------------------------------------------------------------------------
	protected void Expand(Rectangle childRect)
  {
		int iRight = Math.max(childRect.x + childRect.width, mRect.width);
		int iBottom = Math.max(childRect.y + childRect.height, mRect.height);

		if (iRight > mRect.width || iBottom > mRect.height)
    {
			SetSize(iRight, iBottom);
		}
	}

	//---------------------------------------------------------------------------
	public void ProcessEvent(GuiEvent event)
  {
		// Keep track of the last mouse position (0x7c: all mouse event types)

		if ((event.miType & 0x7c) != 0)
    {
			// The stored position is in this bag's coordinates, which is what NotifyChildMoved
			// tests children against.
			miMouseX = event.miX;
			miMouseY = event.miY;
		}

		// Handle the event and propagate it to the children

		if ((event.miType & GetEventTypeMask()) != 0)
    {
			HandleEvent(event);
			HandleListeners(event);
			PropagateEvent(event);
		}
	}
}

package dravanor.gawk;

import dravanor.util.LinkedList;
import dravanor.util.SortedLinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * Holds sprite gadgets drawn over an optional background. The background repaints the old
 * rectangles of moved or removed sprites, so foreground gadgets never have to erase themselves.
 */
public class SpriteBag extends GadgetBag 
{
    /**
     * Gadgets removed since the last Paint or Update. The next Update erases them at their last
     * display rect, and both Paint and Update clear the list.
     */
    private LinkedList mDeadGadgetList = new LinkedList();
    /**
     * Scratch lists reused on every pass. Both Paint and Update empty them before returning, so
     * each call starts with them empty.
     */
    private LinkedList mTempGadgetList1 = new LinkedList();
    private LinkedList mTempGadgetList2 = new LinkedList();
    
    private Gadget mBackground;
    /**
     * The background is never in this list, so the latch, paint and update passes over it leave
     * the background alone. The background is handled separately in each pass.
     */
    private SortedLinkedList mForegroundGadgetList;
    private SortedLinkedList mFrontToBackGadgetList;
    /**
     * When set, the next Update does a full Paint instead. Paint clears the flag.
     */
    private boolean mbDirty;
    
    // Z value that guarantees the background will always be behind non-background
    // gadgets.
    private static final int BACKGROUND_Z = 0x80000000;
    
    public SpriteBag(
            Gadget background,
            int x, 
            int y, 
            int iWidth, 
            int iHeight, 
            int iZOrder)
    {
        super(x, y, iWidth, iHeight, iZOrder);
        mForegroundGadgetList = new SortedLinkedList(new GadgetIsBehind(), true);
        mFrontToBackGadgetList = new SortedLinkedList(new GadgetIsBehind(), false);
        mBackground = background;
        if (mBackground != null) {
            // This overrides the caller's z order. The lowest int z keeps the background sorted
            // behind every other gadget.
            mBackground.SetZOrder(BACKGROUND_Z);
            mBackground.SetParent(this);
            // The background joins only the front-to-back list, so it still takes part in event
            // propagation.
            mFrontToBackGadgetList.Add(mBackground);
            AddListenerTypes(mBackground.GetEventTypeMask());
        }
    }
    
    public Gadget GetBackground()
    {
        return mBackground;
    }
    
    public synchronized void Paint(
        Graphics g, 
        Rectangle drawRect,
        DirtyRectList dirtyRectList)
    {
        // Save the current position of each gadget in its LastPosition so that
        // if the gadget moves the old position is noted.
        GadgetBag.LatchChildrenDisplayState(mForegroundGadgetList);

        // The background is painted first so that foreground gadgets draw over it.
        if (mBackground != null) {
            mBackground.LatchDisplayState();
            PaintChild(mBackground, g, drawRect, dirtyRectList);
            mBackground.LatchLastDisplayState();
        }            

        // Put all the children overlapping drawRect in a list then sort it so
        // gadgets are painted in back to front order.
        GadgetBag.GetGadgetsInWindow(mForegroundGadgetList, drawRect, mTempGadgetList1);
        // SortGadgets writes into a second list, so the unsorted input and the sorted output stay
        // separate.
        GadgetBag.SortGadgets(mTempGadgetList1, mTempGadgetList2);
        PaintChildren(mTempGadgetList2, g, drawRect, dirtyRectList);
            
        // Save the current draw rect so that it can be used when gadget erasing
        // is attempted in the next update.
        GadgetBag.LatchChildrenLastDisplayState(mForegroundGadgetList);

        mTempGadgetList1.Empty();
        mTempGadgetList2.Empty();
        // The removed gadgets are dropped here, so the next Update does not erase them again.
        mDeadGadgetList.Empty();
        mbDirty = false;
    }

    public synchronized void Update(
        Graphics g,
        Rectangle drawRect,
        DirtyRectList dirtyRectList)
    {
        // Paint the whole thing if we've been flagged as dirty.  
        if (mbDirty) {
            // Paint resets mbDirty, so only one full repaint follows each SetDirty(true).
            Paint(g, drawRect, dirtyRectList);
            return;
        }

        // Save the current position of each gadget in its LastPosition so that
        // if the gadget moves the old position is noted.
        GadgetBag.LatchChildrenDisplayState(mForegroundGadgetList);

        if (mBackground != null) {
            mBackground.LatchDisplayState();
            // Always update the background.
            UpdateChild(mBackground, g, drawRect, dirtyRectList);
            mBackground.LatchLastDisplayState();
        }

        // Build a list of sprites that appear in this window and put it in mTempGadgetList1.
        // mTempGadgetList1 will be used in various ways below.
        GadgetBag.GetGadgetsInWindow(mForegroundGadgetList, drawRect, mTempGadgetList1);
            
        // Use latch state to prune the sprites in the temp list to those that want
        // to be updated.
        GetGadgetsNeedingUpdate(mTempGadgetList1, mTempGadgetList2);
        // The unsorted list is no longer needed. It is reused to receive the sorted output.
        mTempGadgetList1.Empty();
        GadgetBag.SortGadgets(mTempGadgetList2, mTempGadgetList1);

        // If we have a backdrop then erase the previous location of all foreground sprites
        // plus any gadgets that have been removed.
        if (mBackground != null) {
            // Erasing goes before painting, so the background restores old positions first and
            // sprites then draw on top. Erasing paints the background, so it only happens when a
            // background exists.
            EraseGadgets(mTempGadgetList1, g, drawRect, dirtyRectList);
            // Dead gadgets are already out of the foreground list. They get erased here but are
            // never repainted.
            EraseGadgets(mDeadGadgetList, g, drawRect, dirtyRectList);
        }
            
        // Paint the children that want to redraw.  Dead children don't repaint.
        PaintChildren(mTempGadgetList1, g, drawRect, dirtyRectList);
            
        // Save the current draw rect so that it can be used when gadget erasing
        // is attempted in the next update.
        GadgetBag.LatchChildrenLastDisplayState(mForegroundGadgetList);

        mTempGadgetList1.Empty();
        mTempGadgetList2.Empty();
        mDeadGadgetList.Empty();
    }
    
    public synchronized void AddGadget(Gadget g)
    {
        g.SetParent(this);

        // Add the new gadget into the foreground gadget list which is arranged in back
        // to front order.
        mForegroundGadgetList.Add(g);
        mFrontToBackGadgetList.Add(g);
        AddListenerTypes(g.GetEventTypeMask());
            
        // Display the gadget and clear its pick flag.
        g.Show();
        g.SetPickFlag(false);
            
        // Notify the canvas that the set of children has changed.
        GuiCanvas canvas = GetGuiCanvas();
        // The canvas is null until this bag is attached. In that case nobody is notified.
        if (canvas != null)
            canvas.NotifyChildMoved(g);
    }
    
    public synchronized void RemoveAll()
    {
        Enumeration e = mForegroundGadgetList.GetEnumeration();
        while (e.hasMoreElements()) {
            // Each removed gadget is queued in the dead list. The background is not in this list
            // and stays.
            RemoveGadget((Gadget)e.nextElement());
        }
    }

    public synchronized void RemoveGadget(Gadget g)
    {
        g.SetParent(null);
        mForegroundGadgetList.Remove(g);
        mFrontToBackGadgetList.Remove(g);
        g.Hide();
        // The canvas is not notified here. The gadget disappears on the next Update, and only if a
        // background exists to erase it; that Update paints everything, so the sprites it covered
        // come back.
        mDeadGadgetList.Add(g);
        mbDirty = true;
    }

    private void EraseGadgets(
            LinkedList inList,
            Graphics g, 
            Rectangle paintRect, 
            DirtyRectList invalidRectList) 
    {
        Enumeration e = inList.GetEnumeration();
        while (e.hasMoreElements()) {
            EraseGadget((Gadget)e.nextElement(), g, paintRect, invalidRectList);
        }
    }
    
    private void EraseGadget(
            Gadget gadget, 
            Graphics g, 
            Rectangle paintRect,
            DirtyRectList invalidRectList) 
    {
        Rectangle gadgetRect = gadget.GetLastDisplayRect();
        if (paintRect.intersects(gadgetRect)) {
            // Repaint the background into the gadget's old rectangle but
            // don't repaint outside the update rectangle.
            mTempRect.x = Math.max(paintRect.x, gadgetRect.x);
            mTempRect.y = Math.max(paintRect.y, gadgetRect.y);
            mTempRect.width = Math.min(
                    paintRect.x + paintRect.width, 
                    gadgetRect.x + gadgetRect.width)
                - mTempRect.x;
            mTempRect.height = Math.min(
                    paintRect.y + paintRect.height, 
                    gadgetRect.y + gadgetRect.height)
                - mTempRect.y;

            // Shift the drawing context relative to the update area and repaint
            // the part of the background that intersects the gadget.
            int deltaX = mTempRect.x - paintRect.x;
            int deltaY = mTempRect.y - paintRect.y;
            // Graphics here is relative to paintRect's corner, so it is shifted to the
            // intersection's offset. It is restored right after so the caller's context is
            // unchanged.
            g.translate(deltaX, deltaY);
            mBackground.Paint(g, mTempRect, invalidRectList);
            g.translate(-deltaX, -deltaY);
        }
    }

    public void PropagateEvent(GuiEvent e)
    {
        PropagateEvent(e, mFrontToBackGadgetList);
    }
    
    public void SetGuiCanvas(GuiCanvas canvas)
    {
        super.SetGuiCanvas(canvas);
        // The background is not in the foreground list, so it gets the canvas separately.
        if (mBackground != null)
            mBackground.SetGuiCanvas(canvas);
            
        Enumeration e = mForegroundGadgetList.GetEnumeration();
        while (e.hasMoreElements()) {
            Gadget g = (Gadget)e.nextElement();
            g.SetGuiCanvas(canvas);
        }
    }

    public void SetDirty(boolean dirty) 
    {
        // Passing true makes the next Update repaint every overlapping child rather than only
        // those needing an update.
        mbDirty = dirty;
    }
}

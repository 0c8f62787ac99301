/*
 * Manages a container of child gadgets that paints them, tracks whether a redraw is needed and
 * passes events down to them. Each child is held in two SortedLinkedLists: the back-to-front list
 * drives painting, update checks and layout, and the front-to-back list drives event propagation.
 * Adding, removing or re-bordering sets mbDirty. Update then does a full Paint, which clears the
 * flag; otherwise Update asks only the intersecting children to update themselves. Unless the
 * collage is fixed-size, each added child's rect grows it. Borders and wallpaper are built from
 * ordinary child gadgets.
 */
package dravanor.gawk;

import dravanor.util.SortedLinkedList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;

//=============================================================================
//=============================================================================
public class Collage extends GadgetBag
{
	// A Collage does not need to draw itself to know if it needs updating.
  // It needs updating if it is dirty or if any of its children need updating.

	protected SortedLinkedList mBackToFrontGadgetList =
		new SortedLinkedList(new GadgetIsBehind(), true);
	/**
	 * AddGadget, RemoveGadget and RemoveAll change both lists together, so they always hold the
	 * same gadgets. Only the order matters here: a mouse down goes to the first matching child in
	 * this list.
	 */
	protected SortedLinkedList mFrontToBackGadgetList =
		new SortedLinkedList(new GadgetIsBehind(), false);
	/**
	 * Set by every add or remove and by SetBorder. Only Paint clears it, unless SetDirty(false) is
	 * called.
	 */
	protected boolean mbDirty;
	/**
	 * False by default, so the first two constructors give a collage that grows as children are
	 * added.
	 */
	protected boolean mbFixedSize;
	private boolean mbHasBorder;
	private boolean mbBorderRaised;
	private Color mBorderColor;

	//---------------------------------------------------------------------------
	public Collage(int iNewX, int iNewY, int iNewZOrder)
  {
		// Starts at 1x1 and relies on Expand in AddGadget to grow to the union of the child rects,
		// e.g. children ending at x 120 and y 40 make it 120x40.
		super(iNewX, iNewY, 1, 1, iNewZOrder);
	}

	//---------------------------------------------------------------------------
	public Collage(int iNewX, int iNewY, int iNewWidth, int iNewHeight,
		int iNewZOrder)
  {
		super(iNewX, iNewY, iNewWidth, iNewHeight, iNewZOrder);
	}

	//---------------------------------------------------------------------------
	public Collage(int iNewX, int iNewY, int iNewWidth, int iNewHeight,
		int iNewZOrder, boolean bNewFixedSize)
  {
		this(iNewX, iNewY, iNewWidth, iNewHeight, iNewZOrder);
		// Set after chaining, so the delegated constructor leaves it false and this overrides it.
		mbFixedSize = bNewFixedSize;
	}

	//---------------------------------------------------------------------------
	public void SetDirty(boolean bNewDirty) {mbDirty = bNewDirty;}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate()
  {
		// Overrides the bag's constant true. A dirty collage answers at once. Otherwise it returns
		// at the first child that needs an update, so a clean, empty collage reports false.
		if (mbDirty)
    {
      return(mbDirty);
		}
    else
    {
			// Find out if any of our children need updates

			for (Enumeration e = mBackToFrontGadgetList.GetEnumeration();
					e.hasMoreElements();)
      {
				Gadget child = (Gadget)e.nextElement();

				if (child.NeedsUpdate())
        {
					return(true);
				}
			}
		}

		return(false);
	}

	//---------------------------------------------------------------------------
	// Border color used when none is given

	public static final Color DEFAULT_BORDER_COLOR = new Color(176, 112, 51);

	//---------------------------------------------------------------------------
	// SetBorder turns the 3D border line drawn around the collage on or off

	public void SetBorder(boolean bNewHasBorder, boolean bNewRaised,
		Color newBorderColor)
  {
		mbHasBorder = bNewHasBorder;
		mbBorderRaised = bNewRaised;
		mBorderColor = newBorderColor;
		// A border change needs a full Paint, because only Paint draws the border.
		mbDirty = true;
	}

	//---------------------------------------------------------------------------
	public void SetBorder(boolean bNewHasBorder, boolean bNewRaised)
  {
		mbHasBorder = bNewHasBorder;
		mbBorderRaised = bNewRaised;
		mBorderColor = DEFAULT_BORDER_COLOR;
		mbDirty = true;
	}

	//---------------------------------------------------------------------------
	public void AddBorderAndWallpaper(BorderScheme scheme,
		WallpaperScheme wallpaperScheme, int iLayer)
  {
		// Wallpaper fills the area inside the insets. For example, a 100x80 collage with
		// left/right insets 8 and top/bottom insets 6 gets wallpaper at (8,6) sized 84x68. Both
		// parts use the same layer.
		int iLeft = scheme.GetLeftInset(); 
		int iRight = scheme.GetRightInset(); 
		int iTop = scheme.GetTopInset(); 
		int iBottom = scheme.GetBottomInset(); 
		int iWidth = GetRect().width - iLeft - iRight;
		int iHeight = GetRect().height - iTop - iBottom;

		AddGadget(new Wallpaper2(iLeft, iTop, iWidth, iHeight, iLayer,
			wallpaperScheme));

		AddBorder(scheme, iLayer);
	}

	//---------------------------------------------------------------------------
	public void AddBorder(BorderScheme scheme, int iLayer)
  {
		int iWidth = GetRect().width;
		int iHeight = GetRect().height;
		// Corner size is read from the edge images: height from the north image, width from the
		// east image. For 200x100 with 16x10 corners, NE sits at x 184, SE at (184,90), and the
		// top edge spans x 16 with width 168.
		int iCornerHeight = scheme.GetN().getHeight(null);
		int iCornerWidth = scheme.GetE().getWidth(null);

		// This adds the four corners of the border

		AddGadget(new ImageGadget(scheme.GetNW(), 0, 0, iLayer));
		AddGadget(new ImageGadget(scheme.GetNE(), iWidth - iCornerWidth, 0, iLayer));
		AddGadget(new ImageGadget(scheme.GetSE(), iWidth - iCornerWidth,
			iHeight - iCornerHeight, iLayer));
		AddGadget(new ImageGadget(scheme.GetSW(), 0, iHeight - iCornerHeight,
			iLayer));

		// This tiles the edge images between the corners, in the order
		// top, bottom, left, right.

		AddGadget(new Wallpaper(scheme.GetN(), iCornerWidth, 0, iWidth -
			(iCornerWidth << 1), iCornerHeight, iLayer));
		AddGadget(new Wallpaper(scheme.GetS(), iCornerWidth, iHeight -
			iCornerHeight, iWidth - (iCornerWidth << 1), iCornerHeight, iLayer));
		AddGadget(new Wallpaper(scheme.GetW(), 0, iCornerHeight, iCornerWidth,
			iHeight - (iCornerHeight << 1), iLayer));
		AddGadget(new Wallpaper(scheme.GetE(), iWidth - iCornerWidth,
			iCornerHeight, iCornerWidth, iHeight - (iCornerHeight << 1), iLayer));
	}

	//---------------------------------------------------------------------------
	public void AddWallpaperBorder(Image image, int iWidth, int iLayer)
  {
		// The horizontal bars take the full width and the vertical bars fit between them. For
		// 120x90 with thickness 5: top (0,0,120,5), bottom (0,85,120,5), left (0,5,5,80), right
		// (115,5,5,80).
		int iRightX = GetRect().width;
		int iBottomY = GetRect().height;

		// First the horizontal bars

		AddGadget(new Wallpaper(image, 0, 0, iRightX, iWidth, iLayer));
		AddGadget(new Wallpaper(image, 0, iBottomY - iWidth, iRightX, iWidth, iLayer));

		// Next the vertical bars

		AddGadget(new Wallpaper(image, 0, iWidth, iWidth, iBottomY - (iWidth << 1), iLayer));
		AddGadget(new Wallpaper(image, iRightX - iWidth, iWidth, iWidth, iBottomY -
			(iWidth << 1), iLayer));
	}

	//---------------------------------------------------------------------------
	protected void RightJustify(Enumeration e)
  {
		// Aligns each gadget's right edge with this collage's width and keeps its y. A 50-wide
		// child in a 200-wide collage moves to x 150.
		int iRightX = mRect.width;

		while (e.hasMoreElements())
    {
			Gadget gadget = (Gadget)e.nextElement();
			Rectangle rect = gadget.GetRect();

			gadget.SetPosition(iRightX - rect.width, rect.y);
		}
	}

	//---------------------------------------------------------------------------
	public void RightJustify() {RightJustify(mBackToFrontGadgetList.GetEnumeration());}

	//---------------------------------------------------------------------------
	public void AddGadget(Gadget gadget)
  {
		// The parent is set first, and the pick flag is cleared before the canvas is told the
		// child moved, so the child starts as not under the mouse. With no canvas attached, no
		// notification is sent.
		gadget.SetParent(this);
		mBackToFrontGadgetList.Add(gadget);
		mFrontToBackGadgetList.Add(gadget);

		if (!mbFixedSize)
    {
			Expand(gadget.GetRect());
		}

		mbDirty = true;
		gadget.Show();
		gadget.SetPickFlag(false);

		// Tell the canvas that the child has moved. This computes the mouse
		// enter/exit events.

		GuiCanvas canvas = GetGuiCanvas();

		if (canvas != null)
    {
			canvas.NotifyChildMoved(gadget);
		}
	}

	//---------------------------------------------------------------------------
	// Placement options for AddGadget

	public static final int PLACE_BOTTOM = 1;
	public static final int PLACE_RIGHT  = 2;

	//---------------------------------------------------------------------------
	public void AddGadget(Gadget gadget, int iPlacement)
  {
		// PLACE_BOTTOM keeps x and moves y to the largest child bottom. Children ending at y 30
		// and 55 give y 55, and an empty collage gives 0. PLACE_RIGHT does the same with x. Any
		// other value keeps the gadget's own position.
		int iNewX = gadget.GetRect().x;
		int iNewY = gadget.GetRect().y;

		// This positions the widget below or right of all existing ones

		switch (iPlacement)
    {
			case PLACE_BOTTOM:
      {
				// Starting at 0 puts the first gadget at y 0.
				int iBottom = 0;

				// Find largest bottom

				for (Enumeration e = mBackToFrontGadgetList.GetEnumeration();
						e.hasMoreElements();)
        {
					Rectangle rect = ((Gadget)e.nextElement()).GetRect();

					iBottom = Math.max(rect.y + rect.height, iBottom);
				}

				iNewY = iBottom;
				break;
			}
			case PLACE_RIGHT:
      {
				int iRight = 0;

				// Find largest right

				for (Enumeration e = mBackToFrontGadgetList.GetEnumeration();
						e.hasMoreElements();)
        {
					Rectangle rect = ((Gadget)e.nextElement()).GetRect();

					iRight = Math.max(rect.x + rect.width, iRight);
				}

				iNewX = iRight;
				break;
			}
			default:
      {
				break;
			}
		}

		// The gadget is positioned before it is added, so Expand sees its final rect.
		gadget.SetPosition(iNewX, iNewY);

		// Add the gadget

		AddGadget(gadget);
	}

	//---------------------------------------------------------------------------
	public void RemoveAll()
  {
		for (Enumeration e = mBackToFrontGadgetList.GetEnumeration();
				e.hasMoreElements();)
    {
			Gadget gadget = (Gadget)e.nextElement();

			gadget.Hide();
			gadget.SetParent(null);
		}

		mBackToFrontGadgetList.Empty();
		mFrontToBackGadgetList.Empty();
		mbDirty = true;
	}

	//---------------------------------------------------------------------------
	public void RemoveGadget(Gadget gadget)
  {
		gadget.Hide();
		gadget.SetParent(null);
		mBackToFrontGadgetList.Remove(gadget);
		mFrontToBackGadgetList.Remove(gadget);
		mbDirty = true;
	}

	//---------------------------------------------------------------------------
	// Paint draws all children that intersect the paint rect, then the border.

	public void Paint(Graphics graphics, Rectangle paintRect,
		DirtyRectList displayRectList)
  {
		// Children are latched before painting and latched again afterwards, so the next pass has
		// both current and last display rects. Back-to-front order lets later children overdraw
		// earlier ones.
		LatchChildrenDisplayState(mBackToFrontGadgetList);
		PaintChildren(mBackToFrontGadgetList, graphics, paintRect, displayRectList);
		LatchChildrenLastDisplayState(mBackToFrontGadgetList);

		// This draws our own border

		if (mbHasBorder)
    {
			graphics.setColor(mBorderColor);
			// The graphics origin matches paintRect's corner, so the negated offset puts the
			// border at the collage's own origin. draw3DRect covers width+1 by height+1 pixels, so
			// a 100x50 collage passes 99 and 49.
			graphics.draw3DRect(-paintRect.x, -paintRect.y, GetRect().width - 1,
				GetRect().height - 1, mbBorderRaised);
		}

		// Once cleared, NeedsUpdate depends only on the children.
		mbDirty = false;
	}

	//---------------------------------------------------------------------------
	// There are two types of updates, incremental (the default) and a full
	// paint (if dirty is true).

	public void Update(Graphics graphics, Rectangle updateRect,
		DirtyRectList displayRectList)
  {
		// A dirty collage repaints everything in updateRect. Otherwise only children whose display
		// rect meets updateRect get Update calls.
		if (mbDirty)
    {
			// Don't have to latch - Paint does that

			Paint(graphics, updateRect, displayRectList);
		}
    else
    {
			LatchChildrenDisplayState(mBackToFrontGadgetList);
			UpdateChildren(mBackToFrontGadgetList, graphics, updateRect,
				displayRectList);
			LatchChildrenLastDisplayState(mBackToFrontGadgetList);
		}
	}

	//---------------------------------------------------------------------------
	public void PropagateEvent(GuiEvent event)
  {
    // Events use the front-to-back list, unlike painting, which uses the back-to-front list.
    PropagateEvent(event, mFrontToBackGadgetList);
  }

	//---------------------------------------------------------------------------
	// Make all of the Gadgets in the Collage visible

	public void Show()
  {
		for (Enumeration e = mBackToFrontGadgetList.GetEnumeration();
				e.hasMoreElements();)
    {
			((Gadget)e.nextElement()).Show();
		}
	}

	//---------------------------------------------------------------------------
	public void SetGuiCanvas(GuiCanvas guiCanvas)
  {
		// The canvas is passed to each child, so nested collages reach their own children
		// recursively.
		super.SetGuiCanvas(guiCanvas);

		for (Enumeration e = mBackToFrontGadgetList.GetEnumeration();
				e.hasMoreElements();)
    {
			((Gadget)e.nextElement()).SetGuiCanvas(guiCanvas);
		}
	}
}

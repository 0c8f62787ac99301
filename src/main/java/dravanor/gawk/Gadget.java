package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Rectangle;

// A Gadget is anything that can be drawn on a GuiCanvas and receive GuiEvents.
// Rectangles are in the coordinates of the parent; Paint and Update get a
// rectangle in the gadget's own coordinates.

//=============================================================================
//=============================================================================
public interface Gadget
{
	//---------------------------------------------------------------------------
	// Position, size and display state

	public Rectangle GetRect();
	public Rectangle GetDisplayRect();
	public Rectangle GetLastDisplayRect();
	public void LatchDisplayState();
	public void LatchLastDisplayState();
	public void SetPosition(int x, int y);
	public boolean IsInside(int x, int y);

	//---------------------------------------------------------------------------
	// Z order: a higher z is in front

	public int GetZOrder();
	public void SetZOrder(int z);

	//---------------------------------------------------------------------------
	// Drawing

	public void Paint(Graphics g, Rectangle r, DirtyRectList l);
	public void Update(Graphics g, Rectangle r, DirtyRectList l);
	public boolean NeedsUpdate();
	public void Show();
	public void Hide();

	//---------------------------------------------------------------------------
	// Events

	public int GetEventTypeMask();
	public void AddListener(GuiEventListener listener, int iMask);
	public void AddListenerTypes(int iMask);
	public void ProcessEvent(GuiEvent event);
	public boolean GetPickFlag();
	public void SetPickFlag(boolean bPickFlag);
	public boolean GotMouseDown();
	public void SetGotMouseDown(boolean bGotMouseDown);

	//---------------------------------------------------------------------------
	// Tree

	public Gadget GetParent();
	public void SetParent(Gadget parent);
	public GuiCanvas GetGuiCanvas();
	public void SetGuiCanvas(GuiCanvas guiCanvas);

	//---------------------------------------------------------------------------
	public Object GetTag();
	public void SetTag(Object tag);
}

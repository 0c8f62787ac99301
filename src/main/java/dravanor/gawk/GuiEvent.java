package dravanor.gawk;

// A GuiEvent is what a gadget gets from the GuiCanvas or from another gadget.
//
// Types (bits of miType):
//   1: key down, 2: key up (miKey holds the java.awt.Event key code)
//   4: mouse down, 8: mouse up, 16: mouse enter, 32: mouse exit,
//   64: mouse move or drag inside
//   128: button press, 256: button release
//   512: text entered (mText holds the text), 1024: text box changed
//
// miX and miY are in the coordinates of the gadget that gets the event.
// Bags change them in place while passing an event on, so a listener must
// not keep the event.

//=============================================================================
//=============================================================================
public class GuiEvent
{
	public int miType;
	public int miX;
	public int miY;
	public int miKey;
	public String mText;

	//---------------------------------------------------------------------------
	public boolean IsButtonPress() {return(miType == 128);}
	public boolean IsButtonRelease() {return(miType == 256);}
	public boolean IsMouseEnter() {return(miType == 16);}
}

package dravanor.gawk;

// One frame of an AnimationSequence: a gadget shown for a number of
// milliseconds. A time of 0 shows the frame until something else happens.

//=============================================================================
//=============================================================================
public class AnimationFrame
{
	Gadget mGadget;
	int miTime;

	//---------------------------------------------------------------------------
	public AnimationFrame(Gadget gadget, int iTime)
  {
		mGadget = gadget;
		miTime = iTime;
	}
}

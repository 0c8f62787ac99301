package dravanor.gawk;

import java.util.Vector;

// A named list of frames, drawn at (x, y) in the Animation. When a sequence
// that does not repeat ends, the Animation goes on with the next sequence
// named here, or stays on the last frame if there is none.

//=============================================================================
//=============================================================================
public class AnimationSequence
{
	String mName;
	int miX;
	int miY;
	boolean mbRepeat;
	String mNextSequenceName;
	Vector mFrames = new Vector();

	//---------------------------------------------------------------------------
	public AnimationSequence(String name, int x, int y, boolean bRepeat)
  {
		mName = name;
		miX = x;
		miY = y;
		mbRepeat = bRepeat;
	}

	//---------------------------------------------------------------------------
	public void AddFrame(AnimationFrame frame) {mFrames.addElement(frame);}

	//---------------------------------------------------------------------------
	public void SetNextSequenceName(String name) {mNextSequenceName = name;}
}

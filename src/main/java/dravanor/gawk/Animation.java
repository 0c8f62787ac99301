/*
 * Draws a gadget that plays named sequences of timed frames. Sequences are stored by name, and
 * adding one grows the gadget to cover its frames. Advance runs from both NeedsUpdate and Paint.
 * It steps through frames by the time ResourceManager.GetTime reports, catches up over several
 * frames when a pass comes late, and sets a dirty flag that Paint clears.
 */
package dravanor.gawk;

import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.Hashtable;

// Plays sequences of frames, each frame timed in milliseconds. The first
// sequence added plays until SetCurrentSequence picks another.

//=============================================================================
//=============================================================================
public class Animation extends GenericGadget
{
	/**
	 * Keyed by sequence name, so adding a second sequence with the same name replaces the first in
	 * the table.
	 */
	private Hashtable mSequences = new Hashtable();
	private AnimationSequence mCurrent;
	private int miFrame;
	/**
	 * Start time of the current frame; it moves forward by whole frame times instead of being
	 * reset to now, so the schedule does not drift.
	 */
	private long mlFrameStart;
	/**
	 * True at first so that the first pass paints.
	 */
	private boolean mbDirty = true;

	//---------------------------------------------------------------------------
	public Animation(int x, int y, int iZOrder)
  {
		// Size is 0 by 0 until AddSequence grows it.
		super(x, y, 0, 0, iZOrder);
	}

	//---------------------------------------------------------------------------
	// One repeating sequence of the images baseName0.gif, baseName1.gif, ...

	public Animation(int x, int y, int iZOrder, String baseName, int iFrames,
		int iFrameTime) throws MalformedURLException
  {
		this(x, y, iZOrder);

		AnimationSequence sequence = new AnimationSequence(baseName, 0, 0, true);

		for (int i = 0; i < iFrames; i++)
    {
			// With baseName "walk" and iFrames 3 this loads walk0.gif, walk1.gif and walk2.gif;
			// the sequence is also named "walk".
			Image image = ResourceManager.GetRM().GetImage(baseName + i + ".gif", true);

			sequence.AddFrame(new AnimationFrame(new ImageGadget(image, 0, 0, 0), iFrameTime));
		}

		AddSequence(sequence);
	}

	//---------------------------------------------------------------------------
	// Grows the animation to cover the sequence's frames

	public synchronized void AddSequence(AnimationSequence sequence)
  {
		mSequences.put(sequence.mName, sequence);

		for (int i = 0; i < sequence.mFrames.size(); i++)
    {
			Rectangle rect = ((AnimationFrame)sequence.mFrames.elementAt(i)).mGadget.GetRect();

			// The size only grows. A sequence at (10, 5) with a frame rect of (0, 0, 32, 16) makes
			// a 0 by 0 animation 42 by 21.
			SetSize(Math.max(mRect.width, sequence.miX + rect.x + rect.width),
				Math.max(mRect.height, sequence.miY + rect.y + rect.height));
		}

		if (mCurrent == null)
    {
			SetCurrentSequence(sequence.mName, true);
		}
	}

	//---------------------------------------------------------------------------
	// bRestart starts the sequence over even if it is already playing

	public synchronized void SetCurrentSequence(String name, boolean bRestart)
  {
		AnimationSequence sequence = (AnimationSequence)mSequences.get(name);

		// Unknown names are ignored. With bRestart false, asking for the sequence that is already
		// playing keeps its frame and timing.
		if (sequence != null && (bRestart || sequence != mCurrent))
    {
			mCurrent = sequence;
			miFrame = 0;
			mlFrameStart = ResourceManager.GetTime();
			mbDirty = true;
		}
	}

	//---------------------------------------------------------------------------
	// Moves on to the frame that is due now

	private synchronized void Advance()
  {
		long lNow = ResourceManager.GetTime();

		while (mCurrent != null && miFrame < mCurrent.mFrames.size())
    {
			int iTime = ((AnimationFrame)mCurrent.mFrames.elementAt(miFrame)).miTime;

			// A time of 0 or less holds the frame; otherwise the loop stops at the first frame
			// that is not yet due.
			if (iTime <= 0 || lNow < mlFrameStart + iTime)
      {
				return;
			}

			// With 100 ms frames, a start of 1000 and a now of 1250, frame 0 ends at 1100 and
			// frame 1 at 1200, so the loop stops on frame 2 with a start of 1200.
			if (miFrame + 1 < mCurrent.mFrames.size())
      {
				miFrame++;
			}
      else if (mCurrent.mbRepeat)
      {
				miFrame = 0;
			}
      else
      {
				AnimationSequence next = (mCurrent.mNextSequenceName == null) ? null :
					(AnimationSequence)mSequences.get(mCurrent.mNextSequenceName);

				// With no next sequence the last frame stays

				if (next == null)
        {
					return;
				}

				// The next sequence begins at frame 0, timed from the end of the last frame rather
				// than from now.
				mCurrent = next;
				miFrame = 0;
			}

			mlFrameStart += iTime;
			mbDirty = true;
		}
	}

	//---------------------------------------------------------------------------
	public boolean NeedsUpdate()
  {
		Advance();
		// HasMoved adds repaints for changes of position or size since the last paint.
		return(mbDirty || HasMoved());
	}

	//---------------------------------------------------------------------------
	public synchronized void Paint(Graphics g, Rectangle r, DirtyRectList l)
  {
		Advance();
		// Advance runs first, so the frame drawn is the one due now.
		mbDirty = false;

		if (mCurrent == null || mCurrent.mFrames.size() == 0)
    {
			return;
		}

		Gadget frame = ((AnimationFrame)mCurrent.mFrames.elementAt(miFrame)).mGadget;

		// The frame is drawn shifted by the sequence's (x, y) and clipped to r.
		PaintInner(frame, mCurrent.miX, mCurrent.miY, g, r, l, true);
	}
}

/*
 * Builds the sprite animation for one character from a sheet of 32-pixel cells, loaded with its
 * colours remapped through the given mapping. The constructor loads the whole sheet plus a
 * remapped sub-image for west-facing frames. It derives walk timing from the character's speed and
 * fight timing from its first strike order, then registers eleven named sequences through
 * AddSequence. Walk and fight sequences play two frames and hand over to POSE, while pose and
 * death sequences hold one untimed frame with no successor. Ninja adds a further sequence
 * afterwards.
 */
package dravanor.ronin.character;

import dravanor.gawk.Animation;
import dravanor.gawk.AnimationFrame;
import dravanor.gawk.AnimationSequence;
import dravanor.gawk.SubImageGadget;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

/**
 *	CharacterAnimation - animation for character gadgets
 */

public class CharacterAnimation extends Animation
{
	private String mName;
	/**
	 * Whole remapped sheet. Frames of non-reversed sequences are cut from it.
	 */
	private Image  mImage;
	/**
	 * Remapped sub-image from the same file. Frames of reversed sequences (WALK_WEST, FIGHT_WEST)
	 * are cut from this image, so their coordinates are relative to it.
	 */
	private Image  mFlipImage;

	// Sequence IDs
	public static final String WALK_NORTH  = "WN";
	public static final String WALK_SOUTH  = "WS";
	public static final String WALK_EAST   = "WE";
	public static final String WALK_WEST   = "WW";
	public static final String FIGHT_NORTH = "FN";
	public static final String FIGHT_SOUTH = "FS";
	public static final String FIGHT_EAST  = "FE";
	public static final String FIGHT_WEST  = "FW";
	/**
	 * Every walk and fight sequence names POSE as its next sequence, so each of them ends back
	 * here.
	 */
	public static final String POSE	       = "P";
	public static final String DIE_A	   = "DA";
	public static final String DIE_B	   = "DB";

	private static final int DIE_TIME_PER_FRAME = 500;
    /**
     * Side of one square frame cell in pixels, and also the horizontal step from one frame to the
     * next.
     */
    private static final int IMAGE_SIZE = 32;
	/**
	 * Pixel offsets of cells in the 32-pixel sprite sheet grid.
	 */
	private static final int ZERO   = 0*IMAGE_SIZE;
	private static final int ONE	= 1*IMAGE_SIZE;
	private static final int TWO	= 2*IMAGE_SIZE;
	private static final int THREE  = 3*IMAGE_SIZE;
	private static final int FOUR	= 4*IMAGE_SIZE;

	public CharacterAnimation( RoninCharacter character, int x, int y, int depth, IntegerMapping colorMapping ) throws MalformedURLException
	{
		super(x, y, depth);
		int walkTimePerFrame;
		int fightTimePerFrame;

		mName = character.GetName();

		String fileName = "Chars/"+character.mTemplate.mImageNameBase+".gif";
		try
		{
			// If a load throws, the exception is handled and construction goes on, so any image
			// not yet loaded stays null for the frames built below.
			mImage = ResourceManager.GetRM().GetRemappedImage( fileName, colorMapping );
			mFlipImage = ResourceManager.GetRM().GetRemappedSubImage( fileName, IMAGE_SIZE, IMAGE_SIZE, FOUR, IMAGE_SIZE, colorMapping, 2 );
		}
		catch (MalformedURLException e)
		{
			ExceptionManager.HandleException( e );
		}

		// Both timings are computed before any sequence is added, because AddSequence stores the
		// per-frame time inside each frame it builds.
		walkTimePerFrame = GetWalkTimePerFrame( character );
		fightTimePerFrame = GetFightTimePerFrame( character );

		AddSequence( POSE, ZERO, ZERO, false, 1, 0, null, false );
		// Example: WALK_NORTH cuts its two frames at (32,0) and (64,0) of mImage. WALK_WEST
		// instead starts at (64,0) of the flipped image.
		AddSequence( WALK_NORTH, IMAGE_SIZE, ZERO, false, 2, walkTimePerFrame, POSE, false );
		AddSequence( WALK_SOUTH, IMAGE_SIZE, TWO, false, 2, walkTimePerFrame, POSE, false );
		AddSequence( WALK_EAST, IMAGE_SIZE, ONE, false, 2, walkTimePerFrame, POSE, false );
		AddSequence( WALK_WEST, TWO, ZERO, false, 2, walkTimePerFrame, POSE, true );
		AddSequence( FIGHT_NORTH, THREE, ZERO, false, 2, fightTimePerFrame, POSE, false );
		AddSequence( FIGHT_SOUTH, THREE, TWO, false, 2, fightTimePerFrame, POSE, false );
		AddSequence( FIGHT_EAST, THREE, ONE, false, 2, fightTimePerFrame, POSE, false );
		AddSequence( FIGHT_WEST, ZERO, ZERO, false, 2, fightTimePerFrame, POSE, true );
		// Death poses are single frames with no successor, so they stay shown once selected.
		AddSequence( DIE_A, ZERO, ONE, false, 1, 0, null, false );
		AddSequence( DIE_B, ZERO, TWO, false, 1, 0, null, false );
	}

	/**
	 * Example: speed 2 gives 50 + 500/2 = 300. Speed 3 gives 50 + 166 = 216 by integer division,
	 * and any speed above 500 gives just 50.
	 */
	private int GetWalkTimePerFrame( RoninCharacter character )
	{
		int baseTime = 50; // Minimum time to complete a walking frame.
		int varTime  = 500; // Variable portion of the walk time per frame.
		// Faster characters get shorter frames; a speed of 0 throws ArithmeticException.
		return baseTime + (varTime / character.GetSpeed() );
	}

	/**
	 * Example: a delay estimate of 250 gives 50 + 125 = 175. The shift halves and rounds down for
	 * non-negative values.
	 */
	private int GetFightTimePerFrame( RoninCharacter character )
	{
		int baseTime = 50; // Minimum speed of fight animation.
		// Half the first strike order's delay estimate plus 50; the character needs at least one
		// strike order.
		return baseTime + (character.GetStrikeOrderList().GetFirstOrder().GetDelayEstimate() >> 1);
	}

	// AddSequence - create an animation sequence and add to this animation.
	public void AddSequence( String name, int xInitial, int yInitial, boolean repeat, int numFrames, int timePerFrame, String nextSequenceName, boolean reversed )
	{
		// Frames step right by 32 pixels from the start cell.
		int x = xInitial;
		int y = yInitial;
		Image image;
		// The sequence itself sits at (0,0) with the given repeat flag. Each frame's
		// SubImageGadget carries the actual source cell.
		AnimationSequence sequence = new AnimationSequence( name, 0, 0, repeat );

		for ( int index = 0; index < numFrames; ++index )
			{
			if ( reversed )
				{
				image = mFlipImage;
				}
			else
				{
				image = mImage;
				}
			// Each frame is a 32 by 32 window onto the chosen image at the current (x, y), holding
			// its own display time.
			SubImageGadget frame = new SubImageGadget( 0, 0, IMAGE_SIZE, IMAGE_SIZE, 0, image, x, y );
			sequence.AddFrame( new AnimationFrame( frame, timePerFrame ) );
			// This is set on every pass with the same value. With numFrames of 0, no frame is
			// added and the next name is never set.
			sequence.SetNextSequenceName( nextSequenceName );
			x += IMAGE_SIZE;
			}
		// Registers the finished sequence with the Animation base under its name. Ninja later
		// selects its climb sequence by that same name.
		AddSequence( sequence );
	}
}

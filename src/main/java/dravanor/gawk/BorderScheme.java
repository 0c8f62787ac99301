package dravanor.gawk;

import java.awt.Image;

// The eight images of a border: the edges N, S, E, W are tiled, the corners
// drawn once. The insets are the sizes of the edge images, so the images
// must be loaded. A subclass sets the fields in its constructor.

//=============================================================================
//=============================================================================
public class BorderScheme
{
	protected Image mN, mS, mE, mW, mNE, mNW, mSE, mSW;

	//---------------------------------------------------------------------------
	protected BorderScheme() {}

	//---------------------------------------------------------------------------
	public Image GetN() {return(mN);}
	public Image GetS() {return(mS);}
	public Image GetE() {return(mE);}
	public Image GetW() {return(mW);}
	public Image GetNE() {return(mNE);}
	public Image GetNW() {return(mNW);}
	public Image GetSE() {return(mSE);}
	public Image GetSW() {return(mSW);}

	//---------------------------------------------------------------------------
	public int GetLeftInset() {return(mW.getWidth(null));}
	public int GetRightInset() {return(mE.getWidth(null));}
	public int GetTopInset() {return(mN.getHeight(null));}
	public int GetBottomInset() {return(mS.getHeight(null));}
}

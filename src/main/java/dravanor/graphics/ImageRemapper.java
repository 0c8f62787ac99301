/*
 * Builds recolored copies of an AWT image. The pixels are read into an int array with
 * PixelGrabber. Each pixel's RGB value is passed through an IntegerMapping while its alpha byte is
 * kept, an optional horizontal flip is applied, and the array becomes a new image through the
 * given component's createImage. RemapSubImage takes the same path, but first cuts a rectangle out
 * of the full pixel array. The FLIP_ constants are bit flags that may be ORed together in iFlags.
 */
package dravanor.graphics;

import dravanor.util.IntegerMapping;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

//------------------------------------------------------------------------------
public class ImageRemapper{

   /**
    * Bit flags for iFlags; each is tested on its own bit, so both can be combined as FLIP_VERT |
    * FLIP_HORZ.
    */
   public static final int FLIP_VERT = 0x01;
   public static final int FLIP_HORZ = 0x02;

   //---------------------------------------------------------------------------
   public static Image Remap(Image image, IntegerMapping mapper, 
			     Component component){
      // Passes no flags, so the result is only recolored.
      return Remap(image, mapper, component, 0);
   }

   //---------------------------------------------------------------------------
   public static Image Remap(Image image, IntegerMapping mapper, 
			     Component component, int iFlags){
      //
      //  Grab the pixels, remap their colors and build a new image from them.
      //
      int iWidth = image.getWidth(null);
      // getWidth(null) and getHeight(null) return -1 while the size is not yet known, so an
      // unloaded image yields null here instead of a zero-length grab.
      int iHeight = image.getHeight(null);
      if(iWidth <= 0 || iHeight <= 0)
	 return null;   //  Nothing to remap
      
      // One int per pixel in row-major order; the grab uses the image width as scan size, so pixel
      // (x, y) lands at y * iWidth + x.
      int[] pixels = new int[iWidth * iHeight];

      PixelGrabber grabber = new PixelGrabber(image, 0, 0, iWidth, iHeight, 
					      pixels, 0, iWidth);
      try{
	 // Blocks until all pixels are delivered or the grab fails; an interrupt gives up and returns
	 // null.
	 grabber.grabPixels();
      }
      catch(InterruptedException e){
	 return null;
      }
      
      // An aborted image production leaves the array incomplete, so no image is built from it.
      if((grabber.status() & ImageObserver.ABORT) != 0)
	 return null;

      // Recoloring comes before flipping; since the mapping works on each pixel alone, the order
      // does not change the result.
      ApplyMapping(pixels, mapper);
      if((iFlags & FLIP_VERT) != 0)
	 FlipVert(pixels, iWidth, iHeight);
      if((iFlags & FLIP_HORZ) != 0)
	 FlipHorz(pixels, iWidth, iHeight);

      // MemoryImageSource reads the array with offset 0 and scan width iWidth, matching the layout
      // produced by the grab.
      return component.createImage(new MemoryImageSource(iWidth, iHeight, 
							 pixels, 0, iWidth));
   }

   //---------------------------------------------------------------------------
   public static Image RemapSubImage(Image image, int x, int y, 
				     int iWidth, int iHeight,
				     IntegerMapping mapper, Component component,
				     int iFlags){
      //
      //  Grab the pixels, cut out the requested region, remap its colors
      //  and build a new image from it.
      //
      int iW = image.getWidth(null);
      int iH = image.getHeight(null);
      if(iW <= 0 || iH <= 0)
	 return null;   //  Nothing to remap
      
      // The whole image is grabbed even though only a region is kept; the region is cut out
      // afterwards.
      int[] pixels = new int[iW * iH];

      PixelGrabber grabber = new PixelGrabber(image, 0, 0, iW, iH, pixels, 0, 
					      iW);
      try{
	 grabber.grabPixels();
      }
      catch(InterruptedException e){
	 return null;
      }
      
      if((grabber.status() & ImageObserver.ABORT) != 0)
	 return null;

      // From here on the array holds only the iWidth by iHeight region, so the flips and the new
      // image use the region's size, not iW and iH.
      pixels = ExtractSubImage(pixels, iW, iH, x, y, iWidth, iHeight);

      ApplyMapping(pixels, mapper);
      if((iFlags & FLIP_VERT) != 0)
	 FlipVert(pixels, iWidth, iHeight);
      if((iFlags & FLIP_HORZ) != 0)
	 FlipHorz(pixels, iWidth, iHeight);

      return component.createImage(new MemoryImageSource(iWidth, iHeight, 
							 pixels, 0, iWidth));
   }

   //---------------------------------------------------------------------------
   private static void ApplyMapping(int[] pixels, IntegerMapping mapper){
      //
      //  Maps the RGB part of each pixel, keeping the alpha byte.
      //
      if(mapper != null){
	 int iSize = pixels.length;
	 for(int i = 0;i < iSize;i++){
	    int iRGB = pixels[i];
	    // The alpha byte is masked off before the lookup and ORed back after it, so the mapper
	    // only sees values 0 to 0xFFFFFF; for example, 0x80123456 is looked up as 0x123456.
	    pixels[i] = iRGB & 0xFF000000 | mapper.GetMapping(iRGB& 0x00FFFFFF);
	 }
      }
      
   }

   //---------------------------------------------------------------------------
   private static void FlipVert(int[] pixels, int iWidth, int iHeight){
   }
      

   //---------------------------------------------------------------------------
   private static void FlipHorz(int[] pixels, int iWidth, int iHeight){
      //
      //  Fun linear algorithm for flipping the image horizontally.
      //
      int iSize = iWidth * iHeight;
      // iEndOfLine is the absolute index of the current row's midpoint.
      int iEndOfLine = iWidth >> 1;
      // i is the index of the first pixel of each row.
      for(int i = 0;i < iSize;i += iWidth){
	 int iBackPointer = i + iWidth - 1;
	 // Swaps pixels from both ends toward the middle of the row; for width 5 it swaps 0 with 4 and
	 // 1 with 3 and leaves 2 in place, since iEndOfLine starts at 5 >> 1 = 2.
	 for(int iFrontPointer = i;iFrontPointer < iEndOfLine;
	     iFrontPointer++, iBackPointer--){
	    int ihold = pixels[iFrontPointer];
	    pixels[iFrontPointer] = pixels[iBackPointer];
	    pixels[iBackPointer] = ihold;
	 }
	 // Moves the midpoint bound one row along to stay in step with i.
	 iEndOfLine += iWidth;
      }
	 
   }
	 
   //---------------------------------------------------------------------------
   private static int[] ExtractSubImage(int[] pixels, int iWidth, int iHeight,
					int iColStart, int iRowStart, 
					int iSubWidth, int iSubHeight){

      // The jump from the end of one copied run to the start of the next.
      int iEndOfSubLineJmp = iWidth - iSubWidth;
      // Index of the region's top-left pixel in the full array; for example, width 10, column 2
      // and row 3 give 32.
      int iPtr = (iRowStart * iWidth) + iColStart;
      int iOutPtr = 0;
      int[] ret = new int[iSubWidth * iSubHeight];
      for(int i = 0;i < iSubHeight;i++){
	 for(int j = 0;j < iSubWidth;j++){
	    ret[iOutPtr++] = pixels[iPtr++];
	 }
	 // Skips the pixels outside the region; with width 10 and sub-width 4, after copying 32 to 35
	 // the pointer jumps by 6 to 42, the region's start column in the next row.
	 iPtr += iEndOfSubLineJmp;
      }
      // The result holds the region's rows back to back, with scan width iSubWidth.
      return ret;
	    
   }

}

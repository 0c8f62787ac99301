/*
 * Draws a progress bar with an optional status line: a border, a filled part proportional to the
 * stored percentage, the rest in a background color, and the text centered vertically over it.
 * SetStatusMessage and SetPercentage store their values and request a repaint, which later runs
 * paint with them.
 */
package dravanor.graphics;

import dravanor.util.StatusHandler;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

//------------------------------------------------------------------------------
public class MessageStatusBar extends Canvas implements StatusHandler{
   private String mText;  //  Sorry -- m for member
   /**
    * Fraction of the bar to fill, 0 to 1; set only through SetPercentage.
    */
   private float mfPercent;
   private int miWidth;
   private int miHeight;

   private final static Color BG_COLOR = Color.blue;
   private final static Color BAR_COLOR = Color.black;
   private final static Color BORDER_COLOR = Color.lightGray;
   private final static Color TEXT_COLOR = Color.white;

   //---------------------------------------------------------------------------
   public MessageStatusBar(int iWidth, int iHeight){
      miWidth = iWidth;
      miHeight = iHeight;
      // The canvas is sized once from the constructor arguments, and paint uses these stored
      // values instead of the component's current size.
      resize(miWidth, miHeight);
   }

   //---------------------------------------------------------------------------
   public void update(Graphics graphics){
      // Skips AWT's default clearing of the background before painting; paint covers the whole
      // area itself, so the clear would only cause flicker.
      paint(graphics);
   }

   //---------------------------------------------------------------------------
   public void paint(Graphics launderd){
      // Works on a copy so color changes do not leak into the caller's Graphics; the copy is
      // disposed at the end.
      Graphics graphics = launderd.create();

      // mfPercent is taken as a fraction from 0 to 1.
      int iBarLen = (int)((miWidth - 2) * mfPercent);
      // Example: width 102 at 0.25 gives a 25-pixel bar and 75 empty pixels inside the one-pixel
      // border.
      int iEmptyLen = miWidth - 2 - iBarLen;

      graphics.setColor(BORDER_COLOR);
      graphics.drawRect(0, 0, miWidth - 1, miHeight - 1); 

      graphics.setColor(BAR_COLOR);
      graphics.fillRect(1, 1, iBarLen, miHeight - 2); 
      // At a full bar nothing is left to fill in the background color.
      if(iEmptyLen > 0){
	 graphics.setColor(BG_COLOR);
	 graphics.fillRect(iBarLen + 1, 1, iEmptyLen, miHeight - 2);
      }

      if(mText != null){
	 FontMetrics fmetrics = graphics.getFontMetrics();
	 int iAscent = fmetrics.getAscent();
	 int iFontHeight = iAscent + fmetrics.getDescent();
	 // top centers the font's height in the bar; baseline then sits one ascent below it.
	 int top = (miHeight - iFontHeight) >> 1;
	 int baseline = top + iAscent;

	 graphics.setColor(TEXT_COLOR);
	 graphics.drawString(mText, top, baseline);
      }

      graphics.dispose();

   }
   
   //---------------------------------------------------------------------------
   public void SetStatusMessage(String text){
      mText = text;
      repaint();

   }

   //---------------------------------------------------------------------------
   public void SetPercentage(float fPercent){
      // Repaints only on an actual change, so repeated calls with the same value do not trigger a
      // redraw.
      if(fPercent != mfPercent){
	 mfPercent = fPercent;
	 repaint();

      }
   }
   
   //---------------------------------------------------------------------------
   public String GetStatusMessage(){
      return mText;
   }
      

}

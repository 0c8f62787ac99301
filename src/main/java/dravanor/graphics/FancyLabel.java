/*
 * Sizes itself from the font metrics of its text plus a fixed margin on every side, and paints the
 * text inset by that margin, falling back to a default font when none is set.
 */
package dravanor.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//------------------------------------------------------------------------------
//  A lightweight text label: it draws only its text, in the foreground color,
//  so the wallpaper of the panel behind it shows through.
public class FancyLabel extends Component{

   private String mText;

   /**
    * Blank pixels on each side; getPreferredSize and paint both use it, so the size and the
    * drawing stay in step.
    */
   private final static int MARGIN = 2;
   private final static Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

   //---------------------------------------------------------------------------
   public FancyLabel(String sText){
      mText = sText;
   }

   //---------------------------------------------------------------------------
   private FontMetrics GetFontMetrics(){
      Font font = getFont();
      // getFont takes the parent's font when none is set here, so the default applies only when no
      // font reaches this label.
      return getFontMetrics((font == null) ? DEFAULT_FONT : font);
   }

   //---------------------------------------------------------------------------
   public Dimension getPreferredSize(){
      FontMetrics fmetrics = GetFontMetrics();
      // For example, text 40 pixels wide in a font 15 pixels high gives a size of 44 by 19.
      return new Dimension(fmetrics.stringWidth(mText) + 2 * MARGIN, 
			   fmetrics.getHeight() + 2 * MARGIN);
   }

   //---------------------------------------------------------------------------
   public Dimension getMinimumSize(){
      // The label never shrinks below its whole text.
      return getPreferredSize();
   }

   //---------------------------------------------------------------------------
   public void paint(Graphics graphics){
      FontMetrics fmetrics = GetFontMetrics();
      graphics.setFont((getFont() == null) ? DEFAULT_FONT : getFont());
      graphics.setColor(getForeground());
      // drawString places the baseline, so adding the ascent puts the top of the text at the
      // margin.
      graphics.drawString(mText, MARGIN, MARGIN + fmetrics.getAscent());
   }
}

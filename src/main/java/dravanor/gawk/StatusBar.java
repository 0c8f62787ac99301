/*
 * A progress bar gadget: a fraction, set from a value in a min to max range or given directly,
 * fills that share of the bar's width in the bar color, and the rest is optionally filled in a
 * background color. Optional text is drawn over it, and an optional one-pixel border frames it.
 * Setters record a change and raise a dirty flag. Update repaints only while that flag is set, and
 * Paint clears it after adding the painted rectangle to the dirty list. As a StatusHandler it also
 * takes status messages and percentages.
 */
package dravanor.gawk;

import dravanor.util.StatusHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class StatusBar extends GenericGadget implements StatusHandler 
{
    private Color mBarColor;
    private Color mBackgroundColor;
    private Color mTextColor;
    private Color mBorderColor;

    private boolean mbDirty;
    private int miMin;
    private int miMax;
    /**
     * Width left for the bar and its pad: the full width without a border, or two pixels less with
     * one, one pixel for each side.
     */
    private int miPixels;
    /**
     * The share of miPixels to fill; it is never clamped, so values below 0 or above 1 reach Paint
     * unchanged.
     */
    private float mfFraction;
    private String mText;
    
    private static final Color DEFAULT_BAR_COLOR = Color.red;
    
    public StatusBar(int x, int y, int iWidth, int iHeight, int zOrder)
    {
        this(x, y, iWidth, iHeight, zOrder, DEFAULT_BAR_COLOR, 0, 100, 0);
    }
    
    public StatusBar(
        int x, 
        int y, 
        int iWidth, 
        int iHeight, 
        int iZOrder,
        Color barColor,
        int iMin,
        int iMax,
        int iVal) 
    {
        this(
            x, 
            y, 
            iWidth, 
            iHeight, 
            iZOrder,
            barColor,
            null,
            iMin,
            iMax,
            iVal);
    }
    
    public StatusBar(
        int x, 
        int y, 
        int iWidth, 
        int iHeight, 
        int iZOrder,
        Color barColor,
        Color borderColor,
        int iMin,
        int iMax,
        int iVal) 
    {
        super(x, y, iWidth, iHeight, iZOrder);
        mBarColor = barColor;
        mBorderColor = borderColor;
        miMin = iMin;
        miMax = iMax;
        // Forces the first Update to paint, because SetValue marks dirty only when the fraction
        // changes and a start value of min leaves it at its default 0.
        mbDirty = true;
        // This may run before miPixels is set because it only reads miMin and miMax.
        SetValue(iVal);
        if (mBorderColor == null)
            miPixels = iWidth;
        else
            miPixels = iWidth - 2;
    }
    
    public void Paint(
        Graphics g, 
        Rectangle paintRect,
        DirtyRectList invalidRectList)
    {
        // Get a graphics context spanning 0,0 to the size of the update rectangle.
        // This means painting in local coordinate will be pinned to the upper 
        // left corner of the update rectangle but be clipped if it wants to exceed
        // the drawing area.
        g = g.create(0, 0, paintRect.width, paintRect.height);

        // With a border, a width of 100 and a fraction of 0.5, miPixels is 98, so the bar is 49
        // pixels and the pad 49.
        int iBarPixels = Math.round(mfFraction*miPixels);
        int iPad = miPixels - iBarPixels;
        Rectangle myRect = GetRect();
        if (mBorderColor == null) {
            if (iBarPixels > 0) {
                g.setColor(mBarColor);
                g.fillRect(
                    -paintRect.x, 
                    -paintRect.y, 
                    iBarPixels, 
                    paintRect.height);
            }
    
            if (iPad > 0 && mBackgroundColor != null) {
                g.setColor(mBackgroundColor);
                g.fillRect(
                    -paintRect.x + iBarPixels, 
                    -paintRect.y, 
                    iPad, 
                    paintRect.height);
            }
        } else {
            g.setColor(mBorderColor);
            // drawRect spans width+1 pixels, so width-1 keeps the border inside the gadget.
            g.drawRect(-paintRect.x, -paintRect.y, myRect.width-1, myRect.height-1);
            if (iBarPixels > 0) {
                g.setColor(mBarColor);
                g.fillRect(
                    -paintRect.x+1, 
                    -paintRect.y+1, 
                    iBarPixels, 
                    paintRect.height-2);
            }
    
            if (iPad > 0 && mBackgroundColor != null) {
                g.setColor(mBackgroundColor);
                g.fillRect(
                    -paintRect.x+1 + iBarPixels, 
                    -paintRect.y+1, 
                    iPad, 
                    paintRect.height-2);
            }
        }

        if (mText != null) {
            if (mTextColor != null) g.setColor(mTextColor);
            // Half the spare height centers the text vertically, and the same inset is used on the
            // left; a height of 20 and a font height of 12 give 4.
            int iTextPad = (myRect.height - GuiFont.GetDefaultFont().GetHeight()) >> 1;
            GuiFont.GetDefaultFont().DrawString(
                mText, 
                g, 
                -paintRect.x + iTextPad, 
                -paintRect.y + iTextPad);
        }
        
        g.dispose();
        
        AddToDirtyRectList(invalidRectList, paintRect);
        mbDirty = false;
    }

    public void Update(
        Graphics g,
        Rectangle paintRect,
        DirtyRectList invalidRectList)
    {
        // A clean bar draws nothing, so an unchanged bar costs nothing per update.
        if (mbDirty)
            Paint(g, paintRect, invalidRectList);
    }

    public void SetColor(Color barColor)
    {
        // Colors are compared by reference, so an equal but distinct Color object still marks the
        // bar dirty.
        if (barColor != mBarColor) {
            mBarColor = barColor;
            mbDirty = true;
        }
    }
    
    public void SetBackgroundColor(Color backgroundColor)
    {
        if (backgroundColor != mBackgroundColor) {
            mBackgroundColor = backgroundColor;
            mbDirty = true;
        }
    }
    
    public void SetTextColor(Color textColor)
    {
        if (textColor != mTextColor) {
            mTextColor = textColor;
            mbDirty = true;
        }
    }
    
    /**
     * With min 0 and max 100, a value of 25 gives a fraction of 0.25.
     */
    public void SetValue(int n)
    {
        // Equal min and max divide by zero in float, which produces an infinite or NaN fraction
        // rather than an exception.
        SetFraction((float)(n - miMin)/(miMax - miMin));
    }
    
    public void SetFraction(float f)
    {
        if (mfFraction != f) {
            mfFraction = f;
            mbDirty = true;
        }
    }
    
    /**
     * The argument is used unscaled as a fraction, so 50 fills fifty times the width rather than
     * half.
     */
    public void SetPercentage(float f)
    {
        SetFraction(f);
    }

    public void SetStatusMessage(String message)
    {
        // The bar is marked dirty even for identical text, and null removes the text.
        mText = message;
        mbDirty = true;
    }
    
    public boolean NeedsUpdate()
    {
        return mbDirty;
    }
}

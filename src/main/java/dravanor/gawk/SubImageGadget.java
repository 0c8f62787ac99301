package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Shows a window of a larger image. The image point (miOriginX, miOriginY) sits at the gadget's
 * top-left corner.
 */
public class SubImageGadget extends GenericGadget 
{
    private Image mImage;
    private boolean mbDirty;
    
    /**
     * This is static, so once one paint falls back, every instance uses the older drawing path
     * from then on.
     */
    private static boolean smbUseJDK10;
    
    /**
    * The point on the image that corresponds to the corner of the gadget.
    */
    private int miOriginX;
    private int miOriginY;
    
    public SubImageGadget(int x, int y, int iWidth, int iHeight, int iZOrder,
        Image im, int iOriginX, int iOriginY)
    {
        super(x, y, iWidth, iHeight, iZOrder);
        mImage = im;
        miOriginX = iOriginX;
        miOriginY = iOriginY;
    }

    public void Paint(
        Graphics g, 
        Rectangle paintRect,
        DirtyRectList invalidRectList)
    {
        // The flag is cleared up front, so it is reset on both drawing paths.
        mbDirty = false;
        
        // Paint the portion of the image that overlaps with paintRect.
        // The origin point of the image is at position 0,0 in the gadget.
            
        if (!smbUseJDK10) {
            // Try to draw the image as if this were JDK 1.1.  Use the drawing primitive 
            // that allows drawing only a portion of an image.  If this is not supported (JDK 1.0.2) 
            // an error is thrown and the image is drawn the old way. We only check once
            // which drawing primitive to use.
            try {
                int iSourceY1 = paintRect.y + miOriginY;
                int iSourceY2 = paintRect.y + paintRect.height + miOriginY;
                int iSourceX1 = paintRect.x + miOriginX;
                int iSourceX2 = paintRect.x + paintRect.width + miOriginX;
                g.drawImage(mImage,
                    0, 
                    0, 
                    paintRect.width, 
                    paintRect.height, 
                    iSourceX1,
                    iSourceY1,
                    iSourceX2,
                    iSourceY2,
                    null);
                
                // Add the rect that was just painted to the list of dirty rects.
                AddToDirtyRectList(invalidRectList, paintRect);
                return;
            } catch (NoSuchMethodError ignoreEx) {
                System.out.println("JDK 1.1 support not complete."
                        + "  Using old methods for SubImageGadget display.");
                smbUseJDK10 = true;
                
                // Fall through to the old way of drawing.
            }
        }
        
        // Get a graphics context spanning 0,0 to the size of the update rectangle.
        // This means painting in local coordinate will be pinned to the upper 
        // left corner of the update rectangle but be clipped if it wants to exceed
        // the drawing area.
        g = g.create(0, 0, paintRect.width, paintRect.height);
        
        // Shift the destination relative to the origin point in the image and
        // draw the image.  The Java 1.0 drawing method will only draw the part of 
        // the image that falls into the clip region.
        g.drawImage(
            mImage, 
            -(paintRect.x + miOriginX), 
            -(paintRect.y + miOriginY), 
            null);

        g.dispose();
        
        AddToDirtyRectList(invalidRectList, paintRect);
    }

    public void Update(
        Graphics g,
        Rectangle paintRect,
        DirtyRectList invalidRectList)
    {
        if (mbDirty) Paint(g, paintRect, invalidRectList);
    }
    
    public boolean NeedsUpdate()
    {
        return mbDirty;
    }
    
    public void SetDirty(boolean b)
    {
        // Passing true makes the next Update repaint the gadget.
        mbDirty = b;
    }
}

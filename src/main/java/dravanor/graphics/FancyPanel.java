package dravanor.graphics;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;

//------------------------------------------------------------------------------
//  A Panel with an image tiled over its background. The image comes from the
//  current resource manager and is drawn as soon as it has loaded.
public class FancyPanel extends Panel{

   private Image mImage;

   //---------------------------------------------------------------------------
   public FancyPanel(String sImageName){
      ResourceManager rm = ResourceManager.GetRM();
      if(rm != null){
	 try{
	    mImage = rm.GetImage(sImageName);
	 }
	 catch(MalformedURLException e){
	    ExceptionManager.HandleException(e);
	 }
      }
   }

   //---------------------------------------------------------------------------
   public void paint(Graphics graphics){
      if(mImage != null){
	 //  This panel is the observer, so it repaints when the image arrives
	 int iWidth = mImage.getWidth(this);
	 int iHeight = mImage.getHeight(this);
	 if(iWidth > 0 && iHeight > 0){
	    Dimension size = size();
	    for(int y = 0; y < size.height; y += iHeight)
	       for(int x = 0; x < size.width; x += iWidth)
		  graphics.drawImage(mImage, x, y, this);
	 }
      }
      //  The labels are lightweight, so the panel draws them
      super.paint(graphics);
   }
}

/*
 * Shows a message window with an optional Ok button, placed over the creator's frame. Building the
 * window disables the given DialogBoxUser. The user is enabled again when the window goes away,
 * either through the Ok button in action or by closing the window in handleEvent; both paths
 * dispose the window first. Init does all the setup and ends by showing the window, so
 * constructing an OkDialog is enough to display it.
 */
package dravanor.graphics;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;

//------------------------------------------------------------------------------
public class OkDialog extends Frame{

   //-------------------------  The components
   
   Panel mPanel;
   Button mOkButton;
   /**
    * May be null; when set, it is disabled while the dialog is open.
    */
   DialogBoxUser mUser;

   /**
    * Size used by the shorter constructor.
    */
   public static final int DEFAULT_WIDTH = 300;
   public static final int DEFAULT_HEIGHT = 100;

   public static final String DEFAULT_TITLE = "";
   
   //---------------------------------------------------------------------------
   public OkDialog(Component creator, String sTitle, String sMsg, 
		   boolean bShowOKButton, int iWidth, int iHeight, 
		   DialogBoxUser user){
      super(sTitle);
      // Init runs after the Frame is created with its title, and shows the window itself.
      Init(creator, sMsg, bShowOKButton, iWidth, iHeight, user);
   }

   //---------------------------------------------------------------------------
   public OkDialog(Component creator, String sMsg, boolean bShowOKButton, 
		   DialogBoxUser user){
      super(DEFAULT_TITLE);
      Init(creator, sMsg, bShowOKButton, DEFAULT_WIDTH, DEFAULT_HEIGHT, 
	   user);
   }

   //---------------------------------------------------------------------------
   private void Init(Component creator, String sMsg, boolean bShowOKButton, 
		     int iWidth, int iHeight, DialogBoxUser user){
      
      mUser = user;
      if(mUser != null)
	 mUser.Disable();

      setForeground(Color.white);
      // A 1 by 1 grid lets the single panel fill the whole window.
      setLayout(new GridLayout(1,1));

      mPanel = new FancyPanel("Ui/Wallpaper/blue.jpg");

      GridBagLayout layout = new GridBagLayout();

      //------------------------------------  set the layout
      mPanel.setLayout(layout);

      SmartGridBagConstraints constraints = new SmartGridBagConstraints();
      
      //-------------------------------  add the panel to the window
      add(mPanel);

      //-----------------------------------  the main label
      FancyLabel label = new FancyLabel(sMsg);
      constraints.Set(0,0);
      layout.setConstraints(label, constraints);
      mPanel.add(label);

      // Without the button, the window can only be closed through the window system, which reaches
      // handleEvent.
      if(bShowOKButton){
	 mOkButton = new Button("Ok");
	 constraints.Set(0, 1);
	 layout.setConstraints(mOkButton, constraints);
	 mPanel.add(mOkButton);
      }

      //  Center over the parent frame, if there is one
      Component win = FindParentFrame(creator);
      // With no Frame in the creator's parent chain, the window keeps its default position and
      // only its size is set.
      if(win == null)
	 resize(iWidth, iHeight);
      else{
	 Dimension size = win.size();
	 Point loc = win.location();
	 // Centers over the parent. A dialog wider than a parent near the left edge would go
	 // negative, hence the clamp to 0.
	 int x = loc.x + ((size.width - iWidth ) >> 1);
	 // Example: a 500 by 300 parent at (100, 50) and a 300 by 100 dialog give x = 100 + 100 = 200
	 // and y = 50 + 100 = 150.
	 int y = loc.y + ((size.height - iHeight) >> 1);
	 if(x < 0)
	    x = 0;
	 if(y < 0)
	    y = 0;
	 reshape(x, y, iWidth, iHeight);
      }

      // show, toFront and requestFocus raise the new window above the creator.
      show();
      toFront();
      requestFocus();

   }
   
   //---------------------------------------------------------------------------
   public boolean action(Event evt, Object arg){
      // The null check covers dialogs built without a button, where no event can match.
      if(mOkButton != null && evt.target == mOkButton){
	 dispose();
	 if(mUser != null)
	    mUser.Enable();
	 return true;
      }
      return false;
   }

   //---------------------------------------------------------------------------
   public boolean handleEvent(Event evt){
      boolean ret = false;
      switch(evt.id){
      case Event.WINDOW_DESTROY:
	 dispose();
	 if(mUser != null)
	    mUser.Enable();
	 ret = true;
	 break;
      default:
	 // Other events go to the Frame's default handling, which is how button presses get routed to
	 // action.
	 ret = super.handleEvent(evt);
	 break;
      }
      return ret;
   }

   //---------------------------------------------------------------------------
   private Frame FindParentFrame(Component comp){
      
      // Walks up the containment chain; the creator itself counts if it is a Frame.
      while(comp != null){
	 if(comp instanceof Frame)
	    return (Frame)comp;
	 comp = comp.getParent();
      }
      return null;
   }
}

/*
 * Asks the user for one line of text in a window placed over the creator's frame. The constructors
 * chain to the full one, which builds a label and a 30-column text field on a panel and then shows
 * the window. Pressing Enter in the field passes its text to the StringHandler, while closing the
 * window passes null, so the handler can tell a cancel from an entry. The window is disposed after
 * either one.
 */
package dravanor.graphics;

import dravanor.util.StringHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.TextField;

//------------------------------------------------------------------------------
public class TextEntryDialog extends Frame{

   //-------------------------  The components
   
   private StringHandler mStringHandler;
   private FancyPanel mPanel;
   private TextField mTextBox;

   private final static int DEFAULT_WIDTH = 300;
   private final static int DEFAULT_HEIGHT = 100;

   private final static String DEFAULT_TITLE = "";

   /**
    * Background of the text field only.
    */
   private final static Color BG_COLOR = new Color(2, 30, 165);
   
   //---------------------------------------------------------------------------
   public TextEntryDialog(Component creator, String sMsg, 
			  StringHandler handler){
      // Both shorter constructors fill in the 300 by 100 default size, and this one also fills in
      // the empty title.
      this(creator, DEFAULT_TITLE, sMsg, DEFAULT_WIDTH, DEFAULT_HEIGHT,
	   handler);
   }

   //---------------------------------------------------------------------------
   public TextEntryDialog(Component creator, String sTitle, String sMsg,
			  StringHandler handler){
      this(creator, sTitle, sMsg, DEFAULT_WIDTH, DEFAULT_HEIGHT,
	   handler);
   }

   //---------------------------------------------------------------------------
   public TextEntryDialog(Component creator, String sTitle, String sMsg, 
			  int iWidth, int iHeight, StringHandler handler){
      super(sTitle);
      //-------------------------------------------------------------   Init
      mStringHandler = handler;
      setForeground(Color.white);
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
      constraints.Set(0, 0);
      layout.setConstraints(label, constraints);
      mPanel.add(label);

      // Its action event, fired when Enter is pressed, is what submits the text.
      mTextBox = new TextField(30);
      mTextBox.setBackground(BG_COLOR);
      constraints.Set(0, 1);
      layout.setConstraints(mTextBox, constraints);
      mPanel.add(mTextBox);

      //  Center over the parent frame, if there is one
      Component win = FindParentFrame(creator);
      // Centers over the parent.
      // The position is clamped to 0 so a small parent cannot push it off screen. With no parent
      // Frame, only the size is set.
      if(win != null){
	 Dimension size = win.size();
	 Point loc = win.location();
	 int x = loc.x + ((size.width - iWidth ) >> 1);
	 int y = loc.y + ((size.height - iHeight) >> 1);
	 if(x < 0)
	    x = 0;
	 if(y < 0)
	    y = 0;
	 // Example: a 400 by 200 parent at (0, 0) and a 300 by 100 dialog give x = 50 and y = 50.
	 reshape(x, y, iWidth, iHeight);
      }
      else
	 resize(iWidth, iHeight);
      
      // The window appears as soon as the constructor returns.
      show();
      toFront();
      requestFocus();

   }
   
   //---------------------------------------------------------------------------
   public boolean action(java.awt.Event evt, Object arg){
      if(evt.target == mTextBox){
	 // getText gives the typed text, an empty string if nothing was typed, so only a closed window
	 // delivers null.
	 mStringHandler.HandleString(mTextBox.getText());
	 // Disposed after the handler returns, so the handler runs while the window still exists.
	 dispose();
	 return true;
      }
      return false;
   }

   //---------------------------------------------------------------------------
   public boolean handleEvent(Event evt){
      // Closing the window cancels the entry: the handler receives null.
      if(evt.id == Event.WINDOW_DESTROY){
	 mStringHandler.HandleString(null);
	 dispose();
	 return true;
      }
      // Other events, including the text field's action, go through the Frame's default handling
      // to action.
      return super.handleEvent(evt);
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

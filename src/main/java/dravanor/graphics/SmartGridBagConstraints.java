package dravanor.graphics;

import java.awt.GridBagConstraints;

//------------------------------------------------------------------------------
//  GridBagConstraints that can be reused: Set places the next component.
public class SmartGridBagConstraints extends GridBagConstraints{

   //---------------------------------------------------------------------------
   //  One cell at (x, y)
   public void Set(int x, int y){
      Set(x, y, 1, 1);
   }

   //---------------------------------------------------------------------------
   public void Set(int x, int y, int iWidth, int iHeight){
      gridx = x;
      gridy = y;
      gridwidth = iWidth;
      gridheight = iHeight;
   }
}

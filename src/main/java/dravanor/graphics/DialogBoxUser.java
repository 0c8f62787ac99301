package dravanor.graphics;

//------------------------------------------------------------------------------
//  Whoever opens a dialog box: it is disabled while the box is up.
public interface DialogBoxUser{

   //---------------------------------------------------------------------------
   public void Disable();

   //---------------------------------------------------------------------------
   public void Enable();
}

/*
 * An IOException that names a message class and the recipient class that can't execute it.
 */
package dravanor.io;

import java.io.IOException;

//-----------------------------------------------------------------------------
public class BadMessageRecipientException extends IOException{

   //---------------------------------------------------------------------------
   public BadMessageRecipientException(Class messageClass, Class recipientClass){
      // getName gives the fully qualified class names.
      super(messageClass.getName() + " can't be executed by " + 
	    recipientClass.getName());
   }
}

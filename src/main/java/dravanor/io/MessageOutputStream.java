package dravanor.io;

import java.io.IOException;

//-----------------------------------------------------------------------------
public interface MessageOutputStream{

   //---------------------------------------------------------------------------
   /**
    * The message is written out as it stands at the time of the call, so the caller may change
    * or reuse it afterwards.
    */
   public void Put(Message m) throws IOException;

   //---------------------------------------------------------------------------
   public void Flush() throws IOException;

   //---------------------------------------------------------------------------
   public void Close() throws IOException;
}

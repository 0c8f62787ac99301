package dravanor.io;

import java.io.IOException;

//-----------------------------------------------------------------------------
public interface MessageInputStream{

   //---------------------------------------------------------------------------
   /**
    * Returns one whole message, or null when there is none to give. At the end of the stream it
    * throws EOFException.
    */
   public Message Get(boolean bBlocking) throws IOException;

   //---------------------------------------------------------------------------
   public void Close() throws IOException;
}

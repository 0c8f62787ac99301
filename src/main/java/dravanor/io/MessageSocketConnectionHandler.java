package dravanor.io;

//-----------------------------------------------------------------------------
public interface MessageSocketConnectionHandler{

   //---------------------------------------------------------------------------
   /**
    * Called with each connection a MessageServer accepts.
    */
   public void HandleConnection(MessageSocket socket);
}

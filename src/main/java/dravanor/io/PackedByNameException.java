package dravanor.io;

//-----------------------------------------------------------------------------
/**
 * Thrown by Message.UnPack for a message that was packed by name. It carries the message and the
 * ID the sender gave its class, so the reader can learn the sender's numbering.
 */
public class PackedByNameException extends Exception{

   private Message mMessage;
   private int miClassID;

   //---------------------------------------------------------------------------
   public PackedByNameException(Message message, int iClassID){
      super(message.getClass().getName());
      mMessage = message;
      miClassID = iClassID;
   }

   //---------------------------------------------------------------------------
   public Message GetMessage(){
      return mMessage;
   }

   //---------------------------------------------------------------------------
   public int GetClassID(){
      return miClassID;
   }
}

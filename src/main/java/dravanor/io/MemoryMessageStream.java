package dravanor.io;

import java.io.EOFException;
import java.util.Vector;

//-----------------------------------------------------------------------------
/**
 * A queue of messages inside one process. Any thread may Put; Get hands them out in order.
 */
public class MemoryMessageStream implements MessageInputStream, MessageOutputStream{

   private Vector mMessages = new Vector();
   private boolean mbClosed;

   //---------------------------------------------------------------------------
   public synchronized void Put(Message m){
      mMessages.addElement(m);
      notifyAll();
   }

   //---------------------------------------------------------------------------
   public void Flush(){
   }

   //---------------------------------------------------------------------------
   /**
    * Once the stream is closed and empty, Get throws EOFException.
    */
   public synchronized Message Get(boolean bBlocking) throws EOFException{
      while(mMessages.isEmpty()){
	 if(mbClosed)
	    throw new EOFException();
	 if(!bBlocking)
	    return null;
	 try{
	    wait();
	 }
	 catch(InterruptedException e){
	    return null;
	 }
      }
      Message m = (Message)mMessages.firstElement();
      mMessages.removeElementAt(0);
      return m;
   }

   //---------------------------------------------------------------------------
   public synchronized void Close(){
      mbClosed = true;
      notifyAll();
   }
}

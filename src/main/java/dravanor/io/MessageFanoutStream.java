package dravanor.io;

import java.io.IOException;
import java.util.Vector;

//-----------------------------------------------------------------------------
/**
 * Passes each message on to all of its member streams, each through its own Put. A member that
 * fails is closed and dropped, and the others go on.
 */
public class MessageFanoutStream implements MessageOutputStream{

   private Vector mStreams = new Vector();

   //---------------------------------------------------------------------------
   public synchronized void AddStream(MessageOutputStream stream){
      mStreams.addElement(stream);
   }

   //---------------------------------------------------------------------------
   public synchronized void Put(Message m) throws IOException{
      Forward(m);
   }

   //---------------------------------------------------------------------------
   public synchronized void Flush() throws IOException{
      Forward(null);
   }

   //---------------------------------------------------------------------------
   /**
    * Puts m on each member, or flushes each member when m is null.
    */
   private void Forward(Message m){
      int i = 0;
      while(i < mStreams.size()){
	 MessageOutputStream stream = (MessageOutputStream)mStreams.elementAt(i);
	 try{
	    if(m == null)
	       stream.Flush();
	    else
	       stream.Put(m);
	    i++;
	 }
	 catch(IOException e){
	    mStreams.removeElementAt(i);
	    try{
	       stream.Close();
	    }
	    catch(IOException ee){
	    }
	 }
      }
   }

   //---------------------------------------------------------------------------
   /**
    * Closes every member. The first failure to close is thrown once all have been tried.
    */
   public synchronized void Close() throws IOException{
      IOException failure = null;
      for(int i = 0;i < mStreams.size();i++){
	 try{
	    ((MessageOutputStream)mStreams.elementAt(i)).Close();
	 }
	 catch(IOException e){
	    if(failure == null)
	       failure = e;
	 }
      }
      mStreams.removeAllElements();
      if(failure != null)
	 throw failure;
   }
}

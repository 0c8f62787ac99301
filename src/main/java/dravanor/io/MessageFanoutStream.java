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
      int i = 0;
      while(i < mStreams.size()){
	 try{
	    ((MessageOutputStream)mStreams.elementAt(i)).Put(m);
	    i++;
	 }
	 catch(IOException e){
	    Drop(i);
	 }
      }
   }

   //---------------------------------------------------------------------------
   public synchronized void Flush() throws IOException{
      int i = 0;
      while(i < mStreams.size()){
	 try{
	    ((MessageOutputStream)mStreams.elementAt(i)).Flush();
	    i++;
	 }
	 catch(IOException e){
	    Drop(i);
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

   //---------------------------------------------------------------------------
   private void Drop(int iIndex){
      MessageOutputStream stream = (MessageOutputStream)mStreams.elementAt(iIndex);
      mStreams.removeElementAt(iIndex);
      try{
	 stream.Close();
      }
      catch(IOException e){
      }
   }
}

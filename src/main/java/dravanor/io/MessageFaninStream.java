package dravanor.io;

import java.io.IOException;
import java.util.Vector;

//-----------------------------------------------------------------------------
/**
 * Reads from all of its member streams at once and hands out their messages as they come. Each
 * member has a thread of its own that reads it, so a member added while a reader waits is read
 * too. A member that fails is dropped.
 */
public class MessageFaninStream implements MessageInputStream{

   private Vector mStreams = new Vector();
   private MemoryMessageStream mMessages = new MemoryMessageStream();

   //---------------------------------------------------------------------------
   public synchronized void AddStream(MessageInputStream stream){
      mStreams.addElement(stream);
      new MemberThread(stream).start();
   }

   //---------------------------------------------------------------------------
   public Message Get(boolean bBlocking) throws IOException{
      return mMessages.Get(bBlocking);
   }

   //---------------------------------------------------------------------------
   /**
    * Closes every member. The first failure to close is thrown once all have been tried.
    */
   public void Close() throws IOException{
      Vector streams;
      synchronized(this){
	 streams = (Vector)mStreams.clone();
	 mStreams.removeAllElements();
      }
      mMessages.Close();

      IOException failure = null;
      for(int i = 0;i < streams.size();i++){
	 try{
	    ((MessageInputStream)streams.elementAt(i)).Close();
	 }
	 catch(IOException e){
	    if(failure == null)
	       failure = e;
	 }
      }
      if(failure != null)
	 throw failure;
   }

   //---------------------------------------------------------------------------
   private synchronized void Drop(MessageInputStream stream){
      mStreams.removeElement(stream);
   }

   //---------------------------------------------------------------------------
   private class MemberThread extends Thread{

      private MessageInputStream mStream;

      //------------------------------------------------------------------------
      MemberThread(MessageInputStream stream){
	 mStream = stream;
	 setDaemon(true);
      }

      //------------------------------------------------------------------------
      public void run(){
	 try{
	    while(true){
	       Message m = mStream.Get(true);
	       if(m != null)
		  mMessages.Put(m);
	    }
	 }
	 catch(IOException e){
	    Drop(mStream);
	    try{
	       mStream.Close();
	    }
	    catch(IOException ee){
	    }
	 }
      }
   }
}

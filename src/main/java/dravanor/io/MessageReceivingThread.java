/*
 * Reads Messages from a MessageInputStream on its own daemon thread. Depending on the constructor
 * used, each received message is either put on a Queue or executed right away against the receiver
 * object. Failures go to the receiver if it is an ExceptionHandler, otherwise to ExceptionManager.
 * A failure while reading ends the loop and closes the stream, while a failure inside Execute does
 * not; ShutDown ends the thread from outside.
 */
package dravanor.io;

import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.Queue;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.net.SocketException;

//-----------------------------------------------------------------------------
public class MessageReceivingThread extends Thread{
	
   /**
    * Passed to Execute and used for exception reporting; null with the queue constructor.
    */
   Object mObjectToReceiveOnBehalfOf;
   MessageInputStream mStream;
   /**
    * When set, messages are only enqueued and never executed here.
    */
   Queue mQueue;

   private boolean mbDone;

   /**
    * Set after one SocketException is skipped, and cleared when a message arrives.
    */
   private boolean mbExceptionSkipped;

   private static final int SLEEP_TIME = 20;
   private static final boolean BLOCKING = true;

   //---------------------------------------------------------------------------
   public MessageReceivingThread(Object receiver, 
				 MessageInputStream stream){
      mObjectToReceiveOnBehalfOf = receiver;
      mStream = stream;

      // A daemon thread does not keep the program alive on its own.
      setDaemon(true);
   }

   //---------------------------------------------------------------------------
   public MessageReceivingThread(MessageInputStream stream,
				 Queue queue){
      mStream = stream;
      mQueue = queue;

      setDaemon(true);
   }

   //---------------------------------------------------------------------------
   public MessageInputStream GetStream(){
      return mStream;
   }

   //---------------------------------------------------------------------------
   public void SetStream(MessageInputStream stream){
      // Takes effect on the next Get in run.
      mStream = stream;
   }

   //---------------------------------------------------------------------------
   public void run(){
      try{
	 while(!mbDone){
            // A single SocketException is skipped; a second one in a row
            // without a message in between ends the thread.
            Message message = null;
            try{
               // Any IOException other than the skipped SocketException leaves the loop through
               // the outer catch.
               message = mStream.Get(BLOCKING);
            }
            catch(SocketException e){
               // SocketException is an IOException, so the rethrow lands in the outer catch, which
               // reports it and closes the stream.
               if(mbExceptionSkipped)
                  throw e;
               mbExceptionSkipped = true;
            }
	    if(message == null){
	       try{
		  // A null message, including after a skipped exception, means nothing was read; the short
		  // pause keeps the loop from spinning.
		  Thread.sleep(SLEEP_TIME);
	       }
	       catch(InterruptedException e){
	       }
	    }
	    else{
               mbExceptionSkipped = false;
	       if(mQueue != null)
		  mQueue.Enqueue(message);
	       else{
		  try{
		     // An IOException thrown here is reported, and the loop carries on with the next
		     // message.
		     message.Execute(mObjectToReceiveOnBehalfOf);
		  }
		  catch(IOException e){
		     HandleException(e);
		  }
	       }
	    }
	 }
      }
      catch(IOException e){
	 HandleException(e);
	 try{
	    // Close failures are ignored, since the thread is ending anyway.
	    mStream.Close();
	 }
	 catch(IOException ee){
	 }
      }
	    ResourceManager.GetPrintStream().println("MessageReceivingThread going away.");
   }

   //---------------------------------------------------------------------------
   private void HandleException(Exception e){
      if(mObjectToReceiveOnBehalfOf instanceof ExceptionHandler)
	 ((ExceptionHandler)mObjectToReceiveOnBehalfOf).HandleException(e);
      else	 
	 ExceptionManager.HandleException(e);
   }

   //---------------------------------------------------------------------------
   public void ShutDown(){
      // The loop stops at its next check of the flag; the stream is then closed and the thread
      // stopped.
      mbDone = true;
      try{
	 mStream.Close();
      }
      catch(IOException e){
	 // A close failure is reported but does not prevent the stop.
	 ExceptionManager.HandleException(e);
	 //Try to keep going.
      }
      stop();
   }
}

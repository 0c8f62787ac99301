package dravanor.io;

import dravanor.util.ExceptionManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

//-----------------------------------------------------------------------------
/**
 * Listens on a port and hands each connection it accepts, as a MessageSocket, to its handler on
 * this thread.
 */
public class MessageServer extends Thread{

   private MessageSocketConnectionHandler mHandler;
   private ServerSocket mServerSocket;

   //---------------------------------------------------------------------------
   /**
    * A failure to listen is reported to ExceptionManager, and the thread then ends at once.
    */
   public MessageServer(MessageSocketConnectionHandler handler, int iPort){
      mHandler = handler;
      try{
	 mServerSocket = new ServerSocket(iPort);
      }
      catch(IOException e){
	 ExceptionManager.HandleException(e);
      }
   }

   //---------------------------------------------------------------------------
   public void run(){
      if(mServerSocket == null)
	 return;

      while(!mServerSocket.isClosed()){
	 try{
	    Socket socket = mServerSocket.accept();
	    mHandler.HandleConnection(new MessageSocket(socket));
	 }
	 catch(IOException e){
	    // ShutDown closes the listener to end accept; that is no error.
	    if(!mServerSocket.isClosed())
	       ExceptionManager.HandleException(e);
	 }
      }
   }

   //---------------------------------------------------------------------------
   public void ShutDown(){
      if(mServerSocket == null)
	 return;
      try{
	 mServerSocket.close();
      }
      catch(IOException e){
	 ExceptionManager.HandleException(e);
      }
   }
}

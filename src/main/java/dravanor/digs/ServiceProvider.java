package dravanor.digs;

import dravanor.io.MessageSocket;
import dravanor.io.MessageSocketConnectionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

//-----------------------------------------------------------------------------
/**
 * A service that clients reach over MessageSockets on a local port. Each connection is handed to
 * HandleConnection. The port is taken in the constructor, but connections are accepted only from
 * Start, which a subclass calls once it has set up its own state. The accepting thread is no
 * daemon, so the service keeps running after main returns.
 */
abstract public class ServiceProvider implements MessageSocketConnectionHandler, Runnable{

   private String msName;
   private boolean mbForeground;
   private ServerSocket mServerSocket;

   /**
    * The connection to the hub this provider was added under, if any.
    */
   private MessageSocket mParent;

   /**
    * Milliseconds between updates of the state window.
    */
   private static final int UPDATE_TIME = 1000;

   //---------------------------------------------------------------------------
   /**
    * No directory server is used: a service provider registers nowhere, so sDirectoryServerHost
    * may be null. With bForeground false a window shows the state string.
    * @exception SocketException Thrown if the local port can't be listened on.
    */
   public ServiceProvider(String sName, String sDirectoryServerHost, int iLocalPort, 
			  boolean bForeground) throws SocketException{
      msName = sName;
      mbForeground = bForeground;
      try{
	 mServerSocket = new ServerSocket(iLocalPort);
      }
      catch(SocketException e){
	 throw e;
      }
      catch(IOException e){
	 throw new SocketException(e.getMessage());
      }
   }

   //---------------------------------------------------------------------------
   /**
    * Starts accepting connections.
    */
   protected void Start(){
      Thread thread = new Thread(this);
      thread.setDaemon(false);
      thread.start();
   }

   //---------------------------------------------------------------------------
   public abstract void HandleConnection(MessageSocket socket);

   //---------------------------------------------------------------------------
   public abstract String GetStateString();

   //---------------------------------------------------------------------------
   /**
    * Connects to the hub at the given host and port, and keeps the connection while the service
    * runs.
    */
   public void AddParent(String sHost, int iPort) throws IOException{
      mParent = new MessageSocket(sHost, iPort);
   }

   //---------------------------------------------------------------------------
   /**
    * Shows the state window if asked, then accepts connections.
    */
   public void run(){
      ResourceManager.GetPrintStream().println(msName + " serving on port " + 
					      mServerSocket.getLocalPort());
      if(!mbForeground)
	 new StateWindow().start();

      while(!mServerSocket.isClosed()){
	 try{
	    Socket socket = mServerSocket.accept();
	    HandleConnection(new MessageSocket(socket));
	 }
	 catch(IOException e){
	    if(!mServerSocket.isClosed())
	       ExceptionManager.HandleException(e);
	 }
      }
   }

   //---------------------------------------------------------------------------
   /**
    * A window that shows GetStateString() and keeps it current. Closing it ends the service.
    */
   private class StateWindow extends Thread{

      private Frame mFrame;
      private TextArea mText;

      //------------------------------------------------------------------------
      StateWindow(){
	 mFrame = new Frame(msName){
	    public boolean handleEvent(Event evt){
	       if(evt.id == Event.WINDOW_DESTROY)
		  System.exit(0);
	       return super.handleEvent(evt);
	    }
	 };
	 mText = new TextArea(GetStateString());
	 mText.setEditable(false);
	 mFrame.add("Center", mText);
	 mFrame.resize(400, 400);
	 mFrame.show();
	 setDaemon(true);
      }

      //------------------------------------------------------------------------
      public void run(){
	 while(true){
	    try{
	       Thread.sleep(UPDATE_TIME);
	    }
	    catch(InterruptedException e){
	    }
	    String sState = GetStateString();
	    if(!sState.equals(mText.getText()))
	       mText.setText(sState);
	 }
      }
   }
}

package dravanor.io;

import dravanor.util.ClassLookupTable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

//-----------------------------------------------------------------------------
/**
 * A connection that carries Messages both ways. Each end numbers message classes in the order it
 * first sends them, so the numbers need not agree: a class goes by name the first time it is sent
 * on this socket and by ID after that, and the reading side learns the sender's IDs from the
 * messages packed by name.
 */
public class MessageSocket implements MessageInputStream, MessageOutputStream{

   private Socket mSocket;
   private DataInputStream mInStream;
   private OutputStream mOutStream;

   /**
    * The classes already sent on this socket.
    */
   private Hashtable mSentClasses;

   /**
    * The peer's IDs for the classes it has sent on this socket.
    */
   private ClassLookupTable mReceivedClasses;

   //---------------------------------------------------------------------------
   public MessageSocket(String sHost, int iPort) throws IOException{
      this(new Socket(sHost, iPort));
   }

   //---------------------------------------------------------------------------
   /**
    * Wraps a socket that is already connected, such as one a ServerSocket accepted.
    */
   public MessageSocket(Socket socket) throws IOException{
      mSocket = socket;
      mInStream = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      mOutStream = socket.getOutputStream();
      mSentClasses = new Hashtable();
      mReceivedClasses = new ClassLookupTable();
   }

   //---------------------------------------------------------------------------
   /**
    * The address of the peer at the other end.
    */
   public InetAddress GetInetAddress(){
      return mSocket.getInetAddress();
   }

   //---------------------------------------------------------------------------
   /**
    * The message is packed at once and written straight through, so it reaches the peer without
    * a Flush.
    */
   public synchronized void Put(Message m) throws IOException{
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      Class messageClass = m.getClass();
      boolean bByName = !mSentClasses.containsKey(messageClass);
      if(bByName)
	 m.PackByName(out);
      else
	 m.Pack(out);

      mOutStream.write(bytes.toByteArray());
      mOutStream.flush();
      if(bByName)
	 mSentClasses.put(messageClass, messageClass);
   }

   //---------------------------------------------------------------------------
   public synchronized void Flush() throws IOException{
      mOutStream.flush();
   }

   //---------------------------------------------------------------------------
   /**
    * Without blocking, null is returned when no data has arrived.
    */
   public Message Get(boolean bBlocking) throws IOException{
      if(!bBlocking && mInStream.available() == 0)
	 return null;

      Message m;
      try{
	 m = Message.UnPack(mInStream, mReceivedClasses);
      }
      catch(PackedByNameException e){
	 m = e.GetMessage();
	 mReceivedClasses.SetClass(e.GetClassID(), m.getClass());
      }
      if(m != null){
	 m.SetFromAddress(mSocket.getInetAddress());
	 m.SetFromPort(mSocket.getPort());
      }
      return m;
   }

   //---------------------------------------------------------------------------
   public void Close() throws IOException{
      mSocket.close();
   }
}

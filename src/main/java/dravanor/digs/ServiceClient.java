package dravanor.digs;

import dravanor.io.MessageSocket;
import dravanor.util.TimeoutException;
import dravanor.util.UninitializedException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

//-----------------------------------------------------------------------------
/**
 * Finds services by name through a name server that answers by datagram, and opens connections
 * to them. A request is the service name (writeUTF); the answer is the provider's host (writeUTF,
 * empty if the service is unknown) and port (writeInt).
 */
public class ServiceClient{

   private DatagramSocket mSocket;
   private InetAddress mNameServer;
   private int miNameServerPort;

   /**
    * Milliseconds to wait for the name server's answer.
    */
   private static final int TIMEOUT = 5000;

   //---------------------------------------------------------------------------
   public ServiceClient(String sNameServerHost, int iNameServerPort) 
      throws UnknownHostException, IOException{
      mNameServer = InetAddress.getByName(sNameServerHost);
      miNameServerPort = iNameServerPort;
      mSocket = new DatagramSocket();
      mSocket.setSoTimeout(TIMEOUT);
   }

   //---------------------------------------------------------------------------
   /**
    * Asks the name server where the named service is and connects to it.
    * @exception UninitializedException if the name server's answer names no provider.
    * @exception TimeoutException if the name server doesn't answer in time.
    */
   public MessageSocket GetServiceConnection(String sServiceName) 
      throws UnknownHostException, UninitializedException, IOException, 
	     TimeoutException{
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new DataOutputStream(bytes).writeUTF(sServiceName);
      byte[] request = bytes.toByteArray();
      mSocket.send(new DatagramPacket(request, request.length, mNameServer, 
				      miNameServerPort));

      byte[] answer = new byte[512];
      DatagramPacket packet = new DatagramPacket(answer, answer.length);
      try{
	 mSocket.receive(packet);
      }
      catch(InterruptedIOException e){
	 throw new TimeoutException("no answer for " + sServiceName);
      }

      DataInputStream in = new DataInputStream(
	 new ByteArrayInputStream(answer, 0, packet.getLength()));
      String sHost = in.readUTF();
      int iPort = in.readInt();
      if(sHost.length() == 0)
	 throw new UninitializedException("no provider for " + sServiceName);
      return new MessageSocket(sHost, iPort);
   }

   //---------------------------------------------------------------------------
   public void ShutDown(){
      mSocket.close();
   }
}

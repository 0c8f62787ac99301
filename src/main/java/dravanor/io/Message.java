/*
 * Base for messages sent as bytes over a stream. Pack writes a one-byte class ID followed by the
 * subclass's own fields from PackMe. UnPack reads that byte, finds the class in a
 * ClassLookupTable, makes an instance with its no-argument constructor and lets UnPackMe read the
 * fields. A class gets its ID on its first packing, from a table shared by all Message subclasses,
 * and keeps it through GetClassID and SetClassID. PackByName sends the class name as well, and
 * UnPack returns such messages by throwing PackedByNameException.
 */
package dravanor.io;

import dravanor.util.ClassLookupTable;
import dravanor.util.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;

import netscape.security.PrivilegeManager;

//-----------------------------------------------------------------------------
abstract public class Message{

   /**
    * Sender address and port; set only through the package-level setters, not by UnPack.
    */
   private InetAddress mFromAddress;
   private int miFromPort;

   /**
    * Shared by every Message subclass, and the default table for UnPack.
    */
   static ClassLookupTable smMessageClassLookupTable;   //   for Messages

   /**
    * ID 0 means a class has no ID yet; as the first byte on the wire, it marks a message packed by
    * name.
    */
   protected static final int smiBadID = 0;

   /**
    * IDs above this are refused, so each one fits a byte that reads back as 1 to 127.
    */
   private static final int smiMaxID = 127;

   static{
      smMessageClassLookupTable = new ClassLookupTable();
   }
      

   //---------------------------------------------------------------------------
   void SetFromAddress(InetAddress addr){ mFromAddress = addr; }

   //---------------------------------------------------------------------------
   void SetFromPort(int iPort){ miFromPort = iPort; }

   //---------------------------------------------------------------------------
   public InetAddress GetFromAddress(){ return mFromAddress; }

   //---------------------------------------------------------------------------
   public int GetFromPort(){ return miFromPort; }

   //---------------------------------------------------------------------------
   protected abstract void PackMe(DataOutputStream os) throws IOException;

   //---------------------------------------------------------------------------
   protected abstract void UnPackMe(DataInputStream is) throws IOException;

   //---------------------------------------------------------------------------
   protected abstract int GetClassID();

   //---------------------------------------------------------------------------
   protected abstract void SetClassID(int iID);

   //---------------------------------------------------------------------------
   public abstract void Execute(Object destination) throws IOException;

   //---------------------------------------------------------------------------
   private int RegisterClass(){
      // The ID is kept by the subclass, so registration happens once per class, not once per
      // message.
      int iClassID = GetClassID();
      if(iClassID == smiBadID){
	 // The first AddClass call takes null, so ID 0 stays free for smiBadID.
	 if(smMessageClassLookupTable.size() == 0)
	    smMessageClassLookupTable.AddClass(null);   //  offset net, 0 == bad
	 iClassID = smMessageClassLookupTable.AddClass(getClass());
	 if(iClassID > smiMaxID)
	    throw new RuntimeException("Too many Message classes");

	 // From here on, GetClassID returns this ID.
	 SetClassID(iClassID);
      }
      return iClassID;
   }

   //---------------------------------------------------------------------------
   public static Message UnPack(DataInputStream stream, 
				ClassLookupTable lookup)
      throws IOException, PackedByNameException{

      // A null table falls back to the shared one, which only knows classes registered in this
      // process.
      if(lookup == null)
	 lookup = smMessageClassLookupTable;

      Message ret;
      // read returns 0 to 255, or -1 at the end of the stream.
      int iID = stream.read();
      if(iID == -1)
	 throw new EOFException();

      try{
	 if(iID == smiBadID){   //  cheating / sneaky way of packing by name
	    // The sender's registered ID for the class, handed on inside the exception.
	    int iMessageID = stream.read();
	    String name = UnpackString(stream);
	    //  Only Message subclasses may be created from a received name
	    Class messageClass = Class.forName(name, false, 
					       Message.class.getClassLoader());
	    // Loading with false skips the class's initializer, so a name that is not a Message
	    // subclass is refused before it is initialized or instantiated.
	    if(!Message.class.isAssignableFrom(messageClass))
	       throw new IOException("Not a Message class: " + name);
	    try{
	       // Needs an accessible no-argument constructor; other reflection failures surface as the
	       // IOExceptions below.
	       ret = (Message)messageClass.newInstance();
	    }
	    catch(NoSuchMethodError err){
		   ResourceManager.GetPrintStream().println("Message.UnPack - no constructor: " + 
				      name);
	       return null;
	    }
	    ret.UnPackMe(stream);
	    // A by-name message never comes back as a return value; the caller gets it and its ID from
	    // the exception.
	    throw new PackedByNameException(ret, iMessageID);  //  note: still throws
	 }
	 else{
	    Class c = lookup.GetClass(iID);
	    if(c == null)
	       throw new IOException("Message class not in lookup table");
	    // Here too, the class must have an accessible no-argument constructor.
	    ret = (Message)c.newInstance();
	    ret.UnPackMe(stream);
	    return ret;
	 }
      }
      catch(InstantiationException e){
	 // Reflection failures are turned into IOException, so callers only handle stream errors and
	 // PackedByNameException.
	 throw new IOException(e.getClass().getName() + ": " + 
			       e.getMessage());
      }
      catch(ClassNotFoundException e){
	 throw new IOException(e.getClass().getName() + ": " + e.getMessage());
      }
      catch(IllegalAccessException e2){
	 throw new IOException(e2.getClass().getName() + ": " + 
			       e2.getMessage());
      }
   }

   //---------------------------------------------------------------------------
   public void Pack(DataOutputStream stream) throws IOException{
      // Registers the class on first use; the cast keeps the ID in a single byte.
      stream.write((byte)RegisterClass());
      PackMe(stream);
   }

   //---------------------------------------------------------------------------
   public void PackByName(DataOutputStream stream) throws IOException{
      // Layout: a 0 byte, the class ID byte, the class name as modified UTF-8, then the fields.
      stream.write(smiBadID);   //  cheating / sneaky way of packing by name
      stream.write((byte)RegisterClass());
      PackString(getClass().getName(), stream); 
      PackMe(stream);
   }

   //---------------------------------------------------------------------------
   protected static void PackString(String s, DataOutputStream stream)
      throws IOException{
      // writeUTF puts a two-byte length first, so a string must encode to at most 65535 bytes.
      stream.writeUTF(s);
   }

   //---------------------------------------------------------------------------
   protected static String UnpackString(DataInputStream stream)
      throws IOException{
      return stream.readUTF();
   }

   //---------------------------------------------------------------------------
   protected static void PackByteArray(byte[] v, DataOutputStream stream)
      throws IOException{
      //  Short lengths fit in the flag byte; 0x81 and 0x80 flag a following
      //  short or int length.
      if(v.length <= 0xFD)
	 stream.write((byte)(v.length - 0x7E));
      else if(v.length <= 65789)
      {
	 // Lengths 254 to 65789 go as 0x81 followed by length - 33022, which fits a signed short from
	 // -32768 to 32767. Shorter lengths are written above as one byte, length - 126, from -126 to
	 // 127 (for example, 10 becomes -116), so they never equal the flag values.
	 stream.write(0x81);
	 stream.writeShort(v.length - 33022);
      }
      else{
	 // Longer arrays get 0x80 followed by the full int length.
	 stream.write(0x80);
	 stream.writeInt(v.length);
      }
      // The bytes follow the length unchanged.
      stream.write(v);

   }

   //---------------------------------------------------------------------------
   protected static byte[] UnpackByteArray(DataInputStream stream)
      throws IOException{
      int iLen;
      byte flag = stream.readByte();
      // Undoes PackByteArray: 0x81 adds 33022 to a short, 0x80 reads an int, and any other byte
      // adds 126, so -116 reads back as 10.
      if(flag == (byte)0x81)
	 iLen = stream.readShort() + 33022;
      else if(flag == (byte)0x80)
	 iLen = stream.readInt();
      else
	 iLen = flag + 0x7E;

      // Only the int form can give a negative length here.
      if(iLen < 0)
	 throw new IOException("bad byte array length: " + iLen);

      //  Grow with the data actually received rather than the stated length
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // A stated length longer than the data ends in an EOFException from readByte.
      for(int i = 0;i < iLen;i++){
	 buffer.write(stream.readByte());
      }

      return buffer.toByteArray();
   }
      
   //---------------------------------------------------------------------------
   protected static void PackInetAddress(InetAddress a, DataOutputStream stream)
      throws IOException{
      // getAddress gives the raw address bytes, four for IPv4.
      PackByteArray(a.getAddress(), stream);
   }

   //---------------------------------------------------------------------------
   protected static InetAddress UnpackInetAddress(DataInputStream stream)
      throws IOException, RuntimeException{

      String sAddr = "";
      byte[] bytes = UnpackByteArray(stream);
      // An empty array cannot name a host, so it is refused.
      if(bytes.length <= 0)
	 throw new RuntimeException("bad inet address length");
      for(int i = 0;i < bytes.length;i++){
	 // Example: byte -1 becomes 0x100 - 1 = 255 before it is appended.
	 int ibyte = bytes[i];
	 if(ibyte < 0)
	    ibyte = 0x100 + ibyte;   //  byte is signed.. make unsigned..

	 if(i > 0)
	    sAddr += ".";
	 // The bytes are joined as dotted decimal, so getByName receives a numeric address rather than
	 // a host name.
	 sAddr += (new Integer(ibyte).toString());
      }
	    
	    ResourceManager.GetPrintStream().println("Message::UnpackInetAddress: Getting InetAddress.");
      // Asks the Netscape privilege manager for the UniversalConnect privilege before the address
      // lookup.
      PrivilegeManager.enablePrivilege("UniversalConnect");
      InetAddress ret = InetAddress.getByName(sAddr);
	    
	    ResourceManager.GetPrintStream().println("Message::UnpackInetAddress: Got InetAddress.");
      return ret;
   }

   //---------------------------------------------------------------------------
   protected static void PackBoolean(boolean b, DataOutputStream stream)
      throws IOException{
      // Writes exactly one byte, 1 or 0.
      if(b)
	 stream.write(1);   // i'm paranoid.  treat 0 as false
      else
	 stream.write(0);
   }

   //---------------------------------------------------------------------------
   protected static boolean UnpackBoolean(DataInputStream stream)
      throws IOException{
      // Only a 1 byte is true; any other value, including -1 at the end of the stream, reads as
      // false.
      if(stream.read() == 1)
	 return true;
      return false;
   }

}

/*
 * A Message that carries no data and does nothing when executed. Its class ID lives in a static
 * field shared by all instances. The field starts at 0, the value Message treats as unregistered,
 * and Message assigns it on the first Pack or PackByName.
 */
package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;

//------------------------------------------------------------------------------
public class DummyMessage extends Message{
   static int smiClassID;

   //---------------------------------------------------------------------------
   protected int GetClassID(){
      return smiClassID;
   }

   //---------------------------------------------------------------------------
   protected void SetClassID(int iClassID){
      // Called by Message's registration, which writes the ID once for the whole class.
      smiClassID = iClassID;
   }

	//---------------------------------------------------------------------------
	public void Execute(Object user){
		// Nothing to do in dummy
	}

   //---------------------------------------------------------------------------
   protected void PackMe(DataOutputStream out){
   }

   //---------------------------------------------------------------------------
   protected void UnPackMe(DataInputStream in){
   }


}

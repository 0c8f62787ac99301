/*
 * Each call appends one sound or image record with no tag and zero flags.
 */
package dravanor.util;

public class ResourceSet
    extends LinkedList
{
    public void
    AddSound( String sName )
    {
        Add( new ResourceRecord(sName, ResourceRecord.SOUND) );
    }

    public void
    AddImage( String sName )
    {
        Add( new ResourceRecord(sName, ResourceRecord.IMAGE) );
    }

};

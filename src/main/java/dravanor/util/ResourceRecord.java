/*
 * Describes one resource by name and type, with an optional tag and flags, plus fields for the
 * loaded object, try count and loading start time. Two records are equal only when type, flags,
 * tag and name all match.
 */
package dravanor.util;

public class ResourceRecord
{
    public Object   mTag;
    public String   mName;
    public int      miType;
    public int      miFlags;
    public Object   mResource;
    public int      miTries;
    public long     mlLoadingStartTime;

    // Resource Types
    public static final int IMAGE = 1;
    public static final int SOUND = 2;

    public
    ResourceRecord( String sName, int iType )
    {
        mName = sName;
        miType = iType;
    }
    
    public
    ResourceRecord( String sName, int iType, Object oTag, int iFlags )
    {
        mName = sName;
        miType = iType;
        mTag = oTag;
        miFlags = iFlags;
    }

    public boolean
    equals( Object o )
    {
        if ( o instanceof ResourceRecord )
        {
            ResourceRecord rec = (ResourceRecord)o;
            
            // Tags match only when both are the same object. A null mName throws here.
            if ( miType == rec.miType &&
                miFlags == rec.miFlags &&
                mTag == rec.mTag &&
                mName.equals(rec.mName) )
            {
                return true;
            }
        }
        return false;
    }

    public int
    hashCode()
    {
        // The name alone keeps the hash consistent with equals, since equal records always share a
        // name.
        return mName.hashCode();
    }
}

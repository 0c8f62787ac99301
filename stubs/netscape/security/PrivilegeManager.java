// Stand-in for netscape.security.PrivilegeManager, the browser's privilege request that Message
// makes before it reads an address. Outside a browser there is nothing to ask, so it returns.
package netscape.security;

public class PrivilegeManager
{
    public static void enablePrivilege(String strPrivilege)
    {
    }
}

/*
 * Receives progress reports as a status message and a percentage value.
 */
package dravanor.util;

public interface StatusHandler
{
    public abstract void
    SetStatusMessage( String sMessage );

    public abstract void
    SetPercentage( float fPercent );
}

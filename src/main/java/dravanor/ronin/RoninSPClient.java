package dravanor.ronin;

import dravanor.digs.ServiceClient;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.TimeoutException;
import dravanor.util.UninitializedException;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * This class implements a client connection that talks to a single RoninSP 
 * across a socket connection.
 */
public class RoninSPClient
  { 
  /**
   * The socket the client uses to talk to the server.
   */
  MessageSocket mSocket;
  
  /**
   * The thread that gets messages from the server.
   */
  MessageReceivingThread mThread;

  /**
   * The name of this type of service
   */
  private static final String SERVICE_NAME = "Ronin";
  
  /**
   * @param socket A MessageSocket representing a connection to a 
   * RoninSP.
   * @param app The object which will receive messages
   * from the server.
   */
  public RoninSPClient( MessageSocket socket, Object app )
    {
    /* save the socket reference */
    mSocket = socket;
    
    /* create the message receiving thread */
    mThread = new MessageReceivingThread( app, mSocket );
    mThread.start();
    }
  
  /**
   * Creates an RoninSPClient that talks to the Ronin service reached
   * through the given ServiceClient.
   * @param sc The ServiceClient to create a connection with.
   * @param app The object which will receive messages from the server.
   * @exception IOException if the constructor fails for some reason during I/O,
   * e.g. socket connection failure
   * @exception UnknownHostException if the given host is unknown.
   * @exception UninitializedException if the name service didn't
   * reply with a datagram.
   * @exception TimeoutException if the name server failed to 
   * respond before the lookup timed out.
   */
  public RoninSPClient( ServiceClient sc, Object app ) 
    throws UnknownHostException, UninitializedException, 
           IOException, TimeoutException
    {
    this( sc.GetServiceConnection( SERVICE_NAME ), app );
    }


  /**
   * Attemps to log in to the Ronin service using the given name as
   * name, password and description.
   * Throws an IOException if there is a problem communicating with
   * the server. 
   * @param sName The player name to log in with.
   */
  public void Login( String sName ) throws IOException
    {
    Login( sName, sName, sName );
    }
  

  /**
   * Attemps to log in to the Ronin service with the given information.
   * The server creates a new player if the name is being used for the first time.
   * @param sName The login name for use by the client for login later,
   * e.g. "jdoe"
   * @param sPassword The password to use.
   * @param sDescription The character name to use,
   * e.g. "Crystal Princess"
   */
  public void Login( String sName, String sPassword, 
                     String sDescription ) throws IOException
    {
    /* create the login message */
    RoninSPMessage m = new RoninSPMessage();
    m.InitLogin( sName, sPassword, sDescription );

    /* send it */
    mSocket.Put( m );
    mSocket.Flush();
    }
  

  /**
   * Attemps to log out from the Ronin service.   
   * @exception IOException if there is a problem with the connection 
   */
  public void Logout() throws IOException
    {
    /* create the logout message and send it to the server */
    RoninSPMessage m = new RoninSPMessage();
    m.InitLogout();
    mSocket.Put( m );
    mSocket.Flush();
    }
  

  /**
   * Sends a request to attack the given castle.
   */
  public void AttackCastle( String sCastleName ) throws IOException
    {
    RoninSPMessage m = new RoninSPMessage();
    m.InitAttack( sCastleName );
    mSocket.Put( m );
    mSocket.Flush();
    }
  

  /**
   * Sends a request to relinquish the given castle.
   */
  public void RelinquishCastle( String sCastleName ) throws IOException
    {
    RoninSPMessage m = new RoninSPMessage();
    m.InitRelinquish( sCastleName );
    mSocket.Put( m );
    mSocket.Flush();
    }
  

  /**
   * Sends the end of the battle for the given castle with the given victor.
   */
  public void EndBattle( String sCastleName, int iVictor ) throws IOException
    {
    RoninSPMessage m = new RoninSPMessage();
    m.InitEndBattle( sCastleName,  iVictor );
    mSocket.Put( m );
    mSocket.Flush();
    }
  

  /**
   * Sends the given String as chat text to the server.
   * @param sText The text to send.
   */
  public void Speak( String sText ) throws IOException  
    {
    RoninSPMessage m = new RoninSPMessage();
    m.InitChat( sText );
    mSocket.Put( m );
    mSocket.Flush();
    }

  /**
   * Creates a game with the given name
   * @param sGameName The name of the game to create.
   */
  public void CreateGame( String sGameName ) throws IOException  
    {
    RoninSPMessage m = new RoninSPMessage();
    m.InitAnnounceGame( sGameName, "<new game>" );
    mSocket.Put( m );
    mSocket.Flush();
    }

  /**
   * Moves the army owned by the given player to the given location.
   * @param iPlayerID The player whose army is being moved. 
   * @param iX The x position of the new location.
   * @param iY The y position of the new location.
   */
  public void MoveArmy( int iPlayerID, int iX, int iY ) throws IOException  
    {
    RoninSPMessage m = new RoninSPMessage();
    m.InitAnnounceArmy( iPlayerID, iX, iY );
    mSocket.Put( m );
    mSocket.Flush();
    }


  /**
   * Brings the client up to date with the entire lobby player and
   * game sets.
   */
  public void RequestLobbyInfo() throws IOException  
    {
    RoninSPMessage m = new RoninSPMessage();
    m.InitRequestLobbyInfo();
    mSocket.Put( m );
    mSocket.Flush();
    }


  /**
   * Shuts the connection down and stops the receiver thread.
   */
  public void ShutDown()
    {
    mThread.ShutDown();
    }
  }

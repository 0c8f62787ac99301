package dravanor.ronin;

import dravanor.digs.ServiceProvider;
import dravanor.io.DummyMessage;
import dravanor.io.Message;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the RoninSP service provider.  
 * When remote clients connect to the RoninSP service, it maintains
 * records of remote players and the games they are playing.
 * See its superclass - ServiceProvider - for details of 
 * the underlying networking.
 */
public class RoninSP extends ServiceProvider
  {
  /**
   * The service name.
   */
  private static final String NAME = "Ronin";

  /**
   * The list of players who have ever logged in.
   */
  private Vector mPlayerList;
  
  /**
   * Our list of active games.
   */
  private LinkedList mGameList;
  
  /**
   * The list of active RoninSPConnections.
   */
  private LinkedList mConnectionList;
  
  /**
   * The list of players who are currently active.
   */
  private LinkedList mActivePlayerList;
  

  /**
   * The file used to store player names, passwords, etc.
   */
  private static final String PLAYER_FILE_NAME = "Players.bin";

  /**
   * The start of a password hash in the player file.
   */
  private static final String HASH_PREFIX = "PBKDF2:";


  /**
   * Creates a RoninSP.
   * @param sName The name to give the new service provider.
   * @param sDirectoryServerHost The name of the host running the directory
   * server.
   * @param iLocalPort The local port to use to serve service connections.
   * @param bForeground Passed on to the ServiceProvider superclass.
   * @exception UnknownHostException Thrown if the given host is unknown.
   * @exception SocketException Thrown if there are problems communicating 
   * with the directory server or setting up local service.
   */
  public RoninSP( String sName, String sDirectoryServerHost, int iLocalPort, boolean bForeground 
                ) throws SocketException, UnknownHostException
    {
    super( sName, sDirectoryServerHost, iLocalPort, bForeground );

    mPlayerList = new Vector();
    mGameList = new LinkedList();
    mConnectionList = new LinkedList();
    mActivePlayerList = new LinkedList();
    
    ReadPlayerList();

    Start();
    }

  /**
   * Gets the current state of the service provider as a printable string.
   * @return The String representation of the state of the service provider.
   */
  public String GetStateString()
    {
    String sRet = "Players logged in:\n\n";

    synchronized ( mActivePlayerList )
      {
      for ( Enumeration e = mActivePlayerList.GetEnumeration(); e.hasMoreElements();)
        {
        RoninSPPlayerRecord pr = (RoninSPPlayerRecord)e.nextElement();
        sRet += "   " + pr.toString() + "\n";
        }
      }

    sRet += "\nConnections:\n\n";
  
    synchronized ( mConnectionList )
      {
      for ( Enumeration e = mConnectionList.GetEnumeration(); e.hasMoreElements();)
        {
        sRet += "   " + e.nextElement().toString() + "\n";
        }
      }
      
    sRet += "\nGames:\n\n";
  
    synchronized ( mGameList )
      {
      for ( Enumeration e = mGameList.GetEnumeration(); e.hasMoreElements(); )
        {
        sRet += e.nextElement().toString() + "\n";
        }
      }

    /* return the state string */
    return sRet;
    }
  
  /**
   * Called to handle the given newly incoming connection.
   * @param socket A newly opened Message connection.
   */
  public void HandleConnection( MessageSocket socket )
    {
    /* create a connection that will handle messages coming in on the socket */
    RoninSPConnection con = new RoninSPConnection( this, socket );
    mConnectionList.Add( con );

    /* now start up a MessageReceivingThread to service incoming traffic */
    MessageReceivingThread thread = new MessageReceivingThread( con, socket );
    thread.start();
    }
  
  /**
   * Removes the given connection record from our list of RoninSPConnections.
   * @param con A RoninSPConnection to remove.
   */
  public void RemoveConnection( RoninSPConnection con )
    {
    mConnectionList.Remove( con );
    }
  
  /**
   * Gets the record of the player with the given id.
   * @param iPlayerID Gets the player with the given id.
   * @return The player found, or null if the id is invalid.
   */
  private RoninSPPlayerRecord GetPlayerRecord( int iPlayerID )
    {
    synchronized ( mPlayerList )
      {
      if ( iPlayerID <= 0 || iPlayerID > mPlayerList.size()) return null;
  
      return (RoninSPPlayerRecord)mPlayerList.elementAt( iPlayerID - 1 );
      }
    }

  
  /**
   * Gets the record of the player with the given name.
   * @param sPlayerName the name of the player to fetch.
   * @return The player found, or null if the name is invalid or the player
   * hasn't existed yet.
   */
  private RoninSPPlayerRecord GetPlayerRecord( String sPlayerName )
    {
    synchronized ( mPlayerList )
      {
      for ( Enumeration e = mPlayerList.elements(); e.hasMoreElements();)
        {
        RoninSPPlayerRecord agr = (RoninSPPlayerRecord)e.nextElement();
        if ( agr.mName.equals( sPlayerName ))
          {
          return agr;
          }
        }
      
      return null;
      }
    }
  
  
  /**
   * Logs in the player with the given name, creating a new record for
   * the player if needed.
   * @param sName The name of the player to log in.
   * @param sPassword The password for the player.
   * @param sDescription The human-friendly description of the player to log in.
   * @return The PlayerRecord belonging to the logged in player, 
   * or null if the given password doesn't match for the given name. 
   */
  public RoninSPPlayerRecord Login( String sName, String sPassword, String sDescription )
    {
    /* ping all clients so that broken connections get noticed before
    the login is processed */
    Ping();

    /* get the player record from the player list - will be null if there was no such player;
    the lookup and the creation hold the list, so one name makes one player */
    RoninSPPlayerRecord pr;
    synchronized ( mPlayerList )
      {
      pr = GetPlayerRecord( sName );
      if ( pr == null )
        {
        /* create the new player */
        int iID = mPlayerList.size() + 1;
        pr = new RoninSPPlayerRecord( sName, HashPassword( sPassword, null ), sDescription, "", iID );
        mPlayerList.addElement( pr );
        WritePlayerList();
        }
      else
        {
        /* check the password for the existing player */
        if ( !CheckPassword( sPassword, pr.mPassword ))
          {
          /* the clients password is bad - return null to indicate this */
          return null;
          }
        }
      }

    /* lock the player record so logins and logouts don't interleave */
    synchronized ( pr )
      {
      /* if the player wasn't already logged in, add to active player list
      and announce the login to the broader lobby */
      if ( !pr.IsLoggedIn())
        {
        /* put on active player list */
        mActivePlayerList.Add( pr );

        /* announce the login to the broader lobby */
        RoninSPMessage m = new RoninSPMessage();
        m.InitAnnouncePlayer( pr.mName, pr.mDescription, pr.miID );
        BroadcastToLobbyClients( m );
        }
      
      /* increment the count of logins for the player */
      pr.ChangeLoginCount( 1 );
      }
    
    /* return the player record */
    return pr;
    }
  
  
  /**
   * Logs out one login of the player corresponding to the given
   * player record.
   * @param pr The player to log out.
   */
  public void Logout( RoninSPPlayerRecord pr )
    {
    /* lock the player record so logins and logouts don't interleave */
    synchronized ( pr )
      {
      /* decrement the count of logins for the player, and log the player
      out if necessary */
      pr.ChangeLoginCount( -1 );
      if ( !pr.IsLoggedIn())
        {
        /* if the player is logged out, remove from the list of active players */
        mActivePlayerList.Remove( pr );
      
        ResourceManager.GetPrintStream().println( "unannouncing " + pr.mName );
        
        /* announce the logout to the broader lobby */
        RoninSPMessage m = new RoninSPMessage();
        m.InitUnannouncePlayer( pr.mName );
        BroadcastToLobbyClients( m );
        }
      }
    }

  
  /**
   * Gets the record of the game with the given name, or null if the game
   * doesn't exist.
   * @param sGameName the name of the game to fetch.
   * @return The game found, or null if the name is invalid or the game hasn't 
   * been created yet.
   */
  public RoninSPGameRecord GetGameRecord( String sGameName )
    {
    /* lock - protect access to the linked list of games */
    synchronized ( mGameList )
      {
      for ( Enumeration e = mGameList.GetEnumeration(); e.hasMoreElements();)
        {
        RoninSPGameRecord gr = (RoninSPGameRecord)e.nextElement();
        if ( gr.mName.equals( sGameName ))
          {
          return gr;
          }
        }
      
      return null;
      }
    }

  
  /**
   * Tries to create the game with the given name.  If successful
   * the new game is announced to the broader lobby.
   * @param sName The name of the game to create.
   * @return True if the create was successful; false if the game already
   * exists.
   */
  public boolean CreateGame( String sName )
    {
    synchronized ( mGameList )
      {
      /* make sure there isn't already a game with the given name - this check
      and the process of adding the new game to the list must be atomic. */
      RoninSPGameRecord gr = GetGameRecord( sName );
      if ( gr != null )
        {
        return false;
        }

      /* create it */
      gr = new RoninSPGameRecord( sName, this );

      /* on the list */
      mGameList.Add( gr );

      /* announce to the broader lobby */
      AnnounceGame( gr );
      }

    /* all done */
    return true;
    }
       
  
  /**
   * Destroys the given game by removing it from the list of active games
   * and unannouncing it to the broader lobby.
   * @param gr The game to destroy.
   */ 
  public void DestroyGame( RoninSPGameRecord gr )
    {
    /* remove the game from the list */
    mGameList.Remove( gr );

    /* unannounce it */
    UnannounceGame( gr );
    }


  /**
   * Broadcasts the existence of the given game.
   * @param gr A game record for the game to annouce.
   */
  public void AnnounceGame( RoninSPGameRecord gr )
    {
    /* create the message */
    RoninSPMessage m = new RoninSPMessage();
    m.InitAnnounceGame( gr.mName, gr.toString());

    /* broadcast to clients connected to the broader lobby */
    BroadcastToLobbyClients( m );
    }


  /**
   * Broadcasts the disappearance of the given game.
   * @param gr A game record for the game to unannouce.
   */
  public void UnannounceGame( RoninSPGameRecord gr )
    {
    /* create the message to send clients */
    RoninSPMessage m = new RoninSPMessage();
    m.InitUnannounceGame( gr.mName );

    /* broadcast to clients connected to the broader lobby */
    BroadcastToLobbyClients( m );
    }


  /**
   * Sends a dummy message to every lobby client and every game, so that
   * lost connections get flushed.
   */
  public void Ping()
    {
    /* put a dummy message to the lobby clients */
    DummyMessage m = new DummyMessage();
    BroadcastToLobbyClients( m );

    /* fetch a list of all of the current games */
    LinkedList list = new LinkedList();
    synchronized ( mGameList )
      {
      for ( Enumeration e = mGameList.GetEnumeration(); e.hasMoreElements();)
        {
        list.Add( e.nextElement());
        }
      }
    
    /* for each game, broadcast the message into the game */
    for ( Enumeration e = list.GetEnumeration(); e.hasMoreElements();)
      {
      ((RoninSPGameRecord)e.nextElement()).Broadcast( m );
      }
    }
    

  /**
   * Sends the given Message to all clients who are currently in the
   * broader lobby.
   */
  public void BroadcastToLobbyClients( Message m )
    {
    /* collect the lobby connections the message was sent to */
    LinkedList list = new LinkedList();
    synchronized ( mConnectionList )
      {
      for ( Enumeration e = mConnectionList.GetEnumeration(); e.hasMoreElements();)
        {
        /* get the next connection (guarded by mConnectionList) */
        RoninSPConnection con = (RoninSPConnection)e.nextElement();

        /* if the connection is currently in the broader lobby, then
        send the message */
        if ( con.IsLobby())
          {
          con.Put( m, true );

          /* add to list so we can check the connections for errors
          after we release the mConnectionList lock */
          list.Add( con );
          }
        }
      }
    
    /* check each connection for error outside of the mConnectionList lock,
    since a failing connection removes itself from that list */
    for ( Enumeration e = list.GetEnumeration(); e.hasMoreElements();)
      {
      ((RoninSPConnection)e.nextElement()).CheckError();
      }
    }

  
  /**
   * Brings a client up to date with the list of all players
   * who are currently logged in, sending an announcement message
   * for each such player.
   * @param con The connection to send the player list to.
   */
  public void AnnounceAllPlayers( RoninSPConnection con )
    {
    /* send buffered through the connection */
    synchronized ( mActivePlayerList )
      {
      for ( Enumeration e = mActivePlayerList.GetEnumeration(); e.hasMoreElements(); )
        {
        /* get the player record */
        RoninSPPlayerRecord agr = (RoninSPPlayerRecord)e.nextElement();

        /* announce the player to our client - just put to con */
        RoninSPMessage m = new RoninSPMessage();
        m.InitAnnouncePlayer( agr.mName, agr.mDescription, agr.miID );
        con.Put( m, false );
        }
      }

    /* flush the buffered messages */
    con.Flush();
    }
  
  
  /**
   * Brings a client up to date with the list of all games in this service.
   * @param con The connection to send the list of active games to.
   */
  public void AnnounceAllGames( RoninSPConnection con )
    {
    /* send buffered through the connection */
    synchronized ( mGameList )
      {
      for ( Enumeration e = mGameList.GetEnumeration(); e.hasMoreElements();)
        {
        /* get the game record for the game we need to send */
        RoninSPGameRecord gr = (RoninSPGameRecord)e.nextElement();

        /* create a message for the game, and send through the connection */
        RoninSPMessage m = new RoninSPMessage();
        m.InitAnnounceGame( gr.mName, gr.toString());
        con.Put( m, false );
        }
      }
    
    /* flush the socket */
    con.Flush();
    }
  
  
  /**
   * Broadcasts the given chat string as sent by the given player,
   * to all clients currently in the broader lobby.
   * @param pr The player sending the chat.
   * @param sChat The chat string to send.
   */
  void HandleChat( RoninSPPlayerRecord pr, String sChat )
    {
    /* create the chat message formated to have the sending player's name 
    in front, and broadcast out to all lobby clients */
    RoninSPMessage m = new RoninSPMessage();
    m.InitChat( pr.mName + ": \"" + sChat + "\"\n" );
    BroadcastToLobbyClients( m );
    }

  
  /**
   * Hashes a password for the player file with PBKDF2.
   * @param sPassword The password to hash.
   * @param salt The salt to hash it with, or null for a new random one.
   * @return HASH_PREFIX, then the salt and the hash in hex, split by ':'.
   */
  private static String HashPassword( String sPassword, byte[] salt )
    {
    try
      {
      if ( salt == null )
        {
        salt = new byte[ 16 ];
        new SecureRandom().nextBytes( salt );
        }
      byte[] hash = SecretKeyFactory.getInstance( "PBKDF2WithHmacSHA256" ).generateSecret(
                      new PBEKeySpec( sPassword.toCharArray(), salt, 10000, 256 )).getEncoded();
      return HASH_PREFIX + HexFormat.of().formatHex( salt ) + ":" + HexFormat.of().formatHex( hash );
      }
    catch ( GeneralSecurityException e )
      {
      throw new RuntimeException( e.toString() );
      }
    }


  /**
   * Checks a password against the hash that HashPassword made of it.
   * @param sPassword The password to check.
   * @param sHash The hash kept for the player.
   * @return True iff the password is the one hashed.
   */
  private static boolean CheckPassword( String sPassword, String sHash )
    {
    byte[] salt = HexFormat.of().parseHex( sHash, HASH_PREFIX.length(), sHash.lastIndexOf( ':' ));
    return MessageDigest.isEqual( HashPassword( sPassword, salt ).getBytes(), sHash.getBytes() );
    }


  /**
   * Writes the player list to disc.
   */
  private void WritePlayerList()
    {
    try
      {
      synchronized ( mPlayerList )
        {
        /* open the file for writing */
        DataOutputStream out = new DataOutputStream( 
                                 new FileOutputStream( 
                                   PLAYER_FILE_NAME ));
        try
          {
          /* write the number of players followed by the player records;
          a password is written as its hash */
          out.writeInt( mPlayerList.size());
          for ( Enumeration e = mPlayerList.elements(); e.hasMoreElements(); )
            {
            /* fetch the player */
            RoninSPPlayerRecord pr = (RoninSPPlayerRecord)e.nextElement();

            /* write his information */
            out.writeUTF( pr.mName );
            out.writeUTF( pr.mPassword );
            out.writeUTF( pr.mDescription );
            out.writeUTF( pr.mEmailAddress );
            }
          }
        finally
          {
          /* close the file, also after an error */
          out.close();
          }
        }
      }
    catch ( IOException e )
      {
      System.err.println( "Error writing player file." );
      ExceptionManager.HandleException( e );
      }
    }

  
  /**
   * Reads the player list from disc.  Any errors are caught and 
   * reported; if an error is encountered, the file may only be
   * partially read.
   */
  private void ReadPlayerList()
    {
    try
      {
      synchronized ( mPlayerList )
        {
        /* open the file for reading */
        DataInputStream in = new DataInputStream(
                               new FileInputStream( 
                                 PLAYER_FILE_NAME ));
        boolean bPlain = false;
        try
          {
          /* clear the player list */
          mPlayerList.setSize( 0 );

          /* read the number of players */
          int iNumPlayers = in.readInt();
  
          /* read each player */
          for ( int iPlayerIndex = 0; iPlayerIndex < iNumPlayers; iPlayerIndex++ )
            {
            /* read the player's fields */
            String sName = in.readUTF();
            String sPassword = in.readUTF();
            String sDescription = in.readUTF();
            String sEmailAddress = in.readUTF();
            int iID = iPlayerIndex + 1;

            /* a password from an older file is plain text: it is hashed, and the file rewritten below */
            if ( !sPassword.startsWith( HASH_PREFIX ))
              {
              sPassword = HashPassword( sPassword, null );
              bPlain = true;
              }

            /* create a ready-to-login player */
            RoninSPPlayerRecord pr = 
              new RoninSPPlayerRecord( sName, 
                                       sPassword, 
                                       sDescription,
                                       sEmailAddress,
                                       iID );
          
            /* add it to the list */
            mPlayerList.addElement( pr );
            }
          }
        finally
          {
          /* close the file, also after an error */
          in.close();
          }
        if ( bPlain )
          {
          WritePlayerList();
          }
        }
      }
    catch ( IOException e )
      {
      System.err.println( "Error reading player file." );
      ExceptionManager.HandleException( e );
      }
    }


/* ======================================================================== */

  
  /**
   * Prints out the usage formulae for running this class as an executable.
   * Calls System.exit() once finished.
   */
  private static void PrintUsage()
    {
    System.err.println( "\nUsage: RoninSP [-w] <service port> [<hub hostname> <hub port>]\n" );
    System.err.println( " [-w]           - show window" );
    System.err.println( " <service port> - the TCP port through which to provide service to clients" );
    System.err.println( " <hub hostname> - the hostname of a hub to connect to" );
    System.err.println( " <hub port>     - the port being used by the hub" );
    System.exit( -1 );
    }
  

  /**
   * Executable version of this class.
   */
  public static void main( String args[] )
    {
    /* check arguments */
    if ( args.length < 1 || args.length > 4 )
      {
      PrintUsage();
      }
      
    try
      {
      /* parse args */
      boolean bForeground = true;
      int iArgindex = 0;

      /* "-w" flag given? */
      if ( args[ iArgindex ].compareTo( "-w" ) == 0 )
        {
        bForeground = false;
        iArgindex++;
        }
      
      /* check args again */
      if ( args.length - iArgindex != 1 && args.length - iArgindex != 3 )
        {
        PrintUsage();
        }
        
      String sName = NAME;
      String sHubHost = null;
      int iServicePort = Integer.parseInt( args[ iArgindex + 0 ]);

      /* create the service provider */
      RoninSP battleSP = new RoninSP( sName, sHubHost, iServicePort, bForeground );
      
      /* if requested, connect to a hub */
      if ( args.length > 2 )
        {
        /* get the hub details */
        sHubHost = args[ iArgindex + 1 ];
        int iHubPort = Integer.parseInt( args[ iArgindex + 2 ]);

        /* connect to the hub */
        battleSP.AddParent( sHubHost, iHubPort );
        }
      }
    catch ( Exception e )
      {
      System.err.println( "Can't create RoninSP: " + e.getClass().getName() + ": " + e.getMessage());
      System.exit( -1 );
      }
    }
  }

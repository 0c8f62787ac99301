package dravanor.ronin;

import dravanor.io.Message;
import dravanor.io.MessageSocket;
import dravanor.util.ExceptionHandler;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.net.InetAddress;

/**
 * This class handles server side connections for the RoninSP.
 */
class RoninSPConnection implements ExceptionHandler
  {
  /**
   * The service provider responsible for this connection.
   */
  private RoninSP mSP;
  
  /**
   * The MessageSocket we use to send the client messages.
   */
  private MessageSocket mSocket;
  
  /**
   * Set to true iff we are currently in the broader lobby.
   */
  private boolean mbLobby;

  /**
   * Set to true iff an error occurs on this connection.
   */
  private boolean mbError;

  /**
   * The RoninSPPlayerRecord for this player.  If the Logout message has
   * been encountered or there was a connection error, or no Login message has 
   * been received, then the RoninSPPlayerRecord is null.
   */
  private RoninSPPlayerRecord mPlayer;


  /**
   * The game the player has entered, if any.
   */
  private RoninSPGameRecord mGame;

  
  /**
   * A lock object used to protect mSocket.
   */
  private Object mSocketLock;


  /**
   * Creates an initialized connection ready to provide service
   * for the given player.
   * @param sp The service provider for this service.
   * @param socket The MessageSocket through which to communicate with 
   * the client.
   */
  RoninSPConnection( RoninSP sp, MessageSocket socket )
    {
    /* save args */
    mSP = sp;
    mSocket = socket;
    mSocketLock = new Object();
    }


  /**
   * Gets a string describing this connection.
   */
  public synchronized String toString()
    {
    /* if there is no login yet, report as such */
    if ( mPlayer == null )
      {
      return "<unknown>";
      }
    /* if there's a login but no game, say the player is in the lobby */
    if ( mGame == null )
      {
      return mPlayer.mName + " connected to the lobby";
      }
    else
      {
      /* mention the game they are playing */
      return mPlayer.mName + " playing game: " + mGame.mName;
      }
    }


  /**
   * Gets the player record the current RoninSPConnection has.
   * @return Returns the RoninSPPlayerRecord logged in via this RoninSPConnection, or
   * null if no player is logged in.
   */
  public RoninSPPlayerRecord GetPlayer()
    {
    return mPlayer;
    }


  /**
   * Logs in the player with the given name, requiring password
   * authentication for existing players.
   * @param sName The name of the player to log in.  This name must be unique
   * and is remembered by the RoninSP service.
   * @param sPassword The password to use with the login name.
   * @param sPlayerName The player name to assume.
   */
  public synchronized void Login( String sName, String sPassword, 
                                   String sPlayerName )
    {
    /* success or failure of the login is reported to the client as a
    message rather than thrown as an exception */
    if ( mSP != null )
      {
      /* If this connection is already attached to a player, 
      separate it first. */
      if ( mPlayer != null )
        {
        Logout();
        }
      
      /* Now log in the given player */
      if ( mSP == null )
        {
        ResourceManager.GetPrintStream().println( "RoninSPConnection.Login - null mSP" );
        }
      else
        {
        mPlayer = mSP.Login( sName, sPassword, sPlayerName );
        
        /* reply to the client */
        RoninSPMessage m = new RoninSPMessage();
        if ( mPlayer == null )
          {
          m.InitText( "The account already exists with a different password!" );
          }
        else
          {
          m.InitReportID( mPlayer.miID );
          }
        Put( m, true );
        }
      }

    /* process errors from above */
    CheckError();
    }


  /**
   * Brings the client up to date with the entire lobby player and
   * game sets.
   */
  public synchronized void RequestLobbyInfo() throws IOException
    {
    /* remember we are in the lobby */
    mbLobby = true;

    /* push the player and game lists to our client */
    if ( mSP != null )
      {
      mSP.AnnounceAllPlayers( this );
      mSP.AnnounceAllGames( this );
      Flush();
      }
    
    /* process errors from above */
    CheckError();
    }


  /**
   * Disassociates this connection from its service provider:
   * the connection is removed from the service provider, the socket is
   * closed, and any attached player is logged out of its game and
   * of the service.
   */
  public synchronized void ShutDown()
    {
    /* only shut down once */
    if ( mSP != null )
      {
      mSP.RemoveConnection( this );
      
      /* close the socket if we still hang on to it */
      synchronized ( mSocketLock )
        {
        if ( mSocket != null )
          {
          try
            {
            mSocket.Close();
            }
          catch ( IOException e ) {}
          mSocket = null;
          }
        }

      /* log out of the current player, if necessary */
      Logout();
      
      mSP = null;
      }
    }
  
  
  /**
   * Disassociates this connection from its current game and player.
   */
  public synchronized void Logout()
    {
    /* tell current game the player is logging out, if we have a game */
    if ( mGame != null )
      {
      mGame.HandleLogout( this );
      mGame = null;
      }

    /* log out, if we are connected to a player */
    if ( mPlayer != null )
      {
      if ( mSP != null )
        {
        mSP.Logout( mPlayer );
        }
      mPlayer = null;
      }
    }


  /**
   * Handles a CreateGame message from the client.
   * @param sName The name of the game to create.
   */
  public synchronized void CreateGame( String sName )
    {
    /* create the game */
    if ( mSP != null )
      {
      /* If the creation fails, announce that */
      if ( !mSP.CreateGame( sName ))
        {
        /* inform the client of the problem */
        RoninSPMessage m = new RoninSPMessage();
        m.InitText( "The game \"" + sName + "\" already exists!" );
        Put( m, true );
        }
      }

    /* process errors */
    CheckError();
    }
  
  
  /**
   * Handles a JoinGame message from the client.
   * @param sName The name of the game to join.
   */
  public synchronized void JoinGame( String sName )
    {
    /* set the game, if we belong to a service */
    if ( mSP != null )
      {
      /* leave the game we are in, if any */
      if ( mGame != null )
        {
        mGame.HandleLogout( this );
        }

      /* get the game record for the given name */
      mGame = mSP.GetGameRecord( sName );
      if ( mGame == null )
        {
        /* inform the client of the problem */
        RoninSPMessage m = new RoninSPMessage();
        m.InitText( "The game \"" + sName + "\" doesn't exist!" );
        Put( m, true );
        }
      else
        {
        /* log in to the game */
        mGame.HandleLogin( this );
        }
      }

    /* process errors */
    CheckError();
    }
  

  /**
   * Sends the given chat text to the player's current game, or to the
   * lobby if the player isn't in a game.
   * @param sText The text to send.
   */
  public synchronized void HandleChat( String sText )
    {
    /* only chat if a player is logged in */
    if ( mPlayer != null )
      {
      if ( mGame == null )
        {
        if ( mSP != null )
          {
          mSP.HandleChat( mPlayer, sText );
          }
        }
      else
        {
        /* go to the game */
        mGame.HandleChat( mPlayer, sText );
        }
      }

    /* handle error */
    CheckError();
    }
  

  /**
   * This method in invoked by the MessageReceivingThread in the event of
   * any communication exceptions.  The result is to shut the connection
   * down.
   */
  public synchronized void HandleException( Exception e )
    {
    ShutDown();
    }

  /**
   * Returns true iff the client is currently in the broader lobby.
   * @return True if the connection's client is currently in the broader
   * lobby.
   */
  public boolean IsLobby()
    {
    return mbLobby;
    }


  /**
   * Sends the given message to the client, if we are still connected.
   * @param m The message to send to the client.
   * @param bFlush If set to true, the socket is flushed after the message
   * is put.
   */
  public void Put( Message m, boolean bFlush )
    {
    /* send the message to the client through the socket */
    synchronized ( mSocketLock )
      {
      if ( mSocket != null )
        {
        /* errors are recorded and handled later by CheckError */
        try
          {
          mSocket.Put( m );
          if ( bFlush )
            {
            mSocket.Flush();
            }
          }
        catch ( IOException e )
          {
          mbError = true;
          }
        }
      }
    }
  
  
  /**
   * Forces the client to flush all buffered data down the connection,
   * if we are still connected.
   */
  public void Flush()
    {
    /* flush the socket */
    synchronized ( mSocketLock )
      {
      if ( mSocket != null )
        {
        /* errors are recorded and handled later by CheckError */
        try
          {
          mSocket.Flush();
          }
        catch ( IOException e )
          {
          mbError = true;
          }
        }
      }
    }

  
  /**
   * Gets the InetAddress of the connection's client
   * @return The InetAddress we are currently connected to, or null
   * if we aren't currently connected.
   */
  public InetAddress GetInetAddress()
    {
    /* merely pass through the MessageSocket.GetInetAddress() result
    if there is a connection */
    synchronized ( mSocketLock )
      {
      if ( mSocket != null )
        {
        return mSocket.GetInetAddress();
        }
      }
    
    /* return the sentinal null value */
    return null;
    }


  /**
   * Handles an incoming attack request from the client.
   */
  public synchronized void HandleAttack( String sCastleName )
    {
    if ( mGame != null )
      { 
      mGame.HandleAttack( this, sCastleName );
      }
    
    CheckError();
    }


  /**
   * Handles an incoming Relinquish request from the client.
   */
  public synchronized void HandleRelinquish( String sCastleName )
    {
    if ( mGame != null && mPlayer != null )
      { 
      mGame.HandleRelinquish( mPlayer, sCastleName );
      }
    
    CheckError();
    }


  /**
   * Handles an incoming end of battle request from a client.
   */
  public synchronized void HandleEndBattle( String sCastleName, 
                                             int iVictor )
    {
    /* pass the end of battle message to the game */
    if ( mGame  != null )
      {
      mGame.HandleEndBattle( sCastleName, iVictor );
      }
    
    CheckError();
    }


  /**
   * Passes the move of the army for the given player to the given
   * location on to the current game.
   * @param iPlayerID the ID of the player whose army is moving. 
   * @param iX The x position of the new location.
   * @param iY The y position of the new location.
   */
  public synchronized void MoveArmy( int iPlayerID, int iX, int iY )
    {
    if ( mGame != null )
      {
      mGame.MoveArmy( iPlayerID, iX, iY );
      }
    
    CheckError();
    }
  

  /**
   * Checks if an error has occurred on this connection, and if so
   * shuts down the connection.
   */
  public void CheckError()
    {
    if ( mbError )
      {
      ShutDown();
      }
    }
  }

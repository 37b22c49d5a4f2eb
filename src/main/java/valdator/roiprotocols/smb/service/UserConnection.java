package valdator.roiprotocols.smb.service;

import valdator.commons.utils.WaitThread;
import valdator.roiprotocols.smb.service.roi.ShareAccessor;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * Class Used to Store User Information
 */
public class UserConnection
{
  private String serverName = null;
  private String clientName = null;
  private String domain = null;
	private SmbDate smbDate = null;

	/**
	 * Dialect index assumed until negotiation sets another one.
	 */
	private int dialect = 3;
	private int sessionKey = 0;
  /**
   * Shared by all connections; the first key handed out is 17.
   */
  public static int nextSessionKey = 16;

	private byte[] challenge = null;

	private SmbSession session = null;

  private SmbSession commitSession = null;

	private String userName = null;
	private byte[] passWord = null;
	private boolean useChallenge = false;

	private String remoteAddress = null;

	private boolean isGuest = false;

	private int clientMaxBufferSize = 0;
	private int clientMaxMpxCount = 0;
	private int clientCapablities = 0;

	private java.util.Date connectDate = null;
	private int messageProcessId = 0;
	private int clientType = 0;

	private SmbTree smbTree = null;

  private boolean commitAbleCommand = false;
	private long lastCommitTime = 0;

  private boolean transactionTimedOut = false;
  private boolean transactionIsActive = false;

  /**
   * Maps a message id (Integer) to the list of notify threads waiting on it. Empty lists are
   * removed, so a present key means at least one thread is registered.
   */
  private Hashtable notifyList = new Hashtable();

  public ArrayList treeList = new ArrayList();

  private boolean disconnectNow = false;

  private Hashtable trees = new Hashtable();
  /**
   * Connection key to client socket, shared by every instance. connect() waits for a key to
   * disappear from here before replacing a socket, and disconnect() is what removes it.
   */
  private static Hashtable connections = new Hashtable();

  private Socket clientSocket = null;

  /**
   * FIFO queues guarded by their own monitors, so producers and consumers need no lock on this
   * object.
   */
  private ArrayList messageQueue = new ArrayList();
  private ArrayList oplockQueue = new ArrayList();

  /**
   * Merkt sich ob ein Fehler in einer Transaction-Sequenz aufgetreten ist, bei
   * der Aktionen auf der Datenbank gemacht wurden.
   */
  private boolean transactionAbort = false;

  private boolean caseSensitive = false;

  /**
   * Bytes written since the last forced commit. Above 10485760 (10 MiB) the next
   * completeControlledTransaction commits at once.
   */
  private long writtenBytes = 0;
  public void addToWrittenBytes( long moreBytes )
  {
    writtenBytes += moreBytes;
  }
  public void resetWrittenBytes()
  {
    writtenBytes = 0;
  }
  public long getWrittenBytes()
  {
    return writtenBytes;
  }

  /**
   * Incremented in the constructor and decremented on finalization, so it tracks instances not yet
   * finalized.
   */
  public static long instanceCounter = 0;
  public void finalize() throws Throwable
  {
    instanceCounter--;
  }
  /**
	 * Constructor
	 */
	public UserConnection() {

		serverName = SmbConstants.getServerName();

		// Create a date/time object for the session, this will be used to set file
		// timestamps

		smbDate = new SmbDate();
		sessionKey = -1;

		sessionKey = getNextSessionKey();

		instanceCounter++;
	}

	public void generateNewSessionKey() {
		sessionKey = getNextSessionKey();
	}

	/**
	 * Returns a new session key in a thread-safe manner.
	 *
	 * @return An Integer representing the session key.
	 */
  synchronized public static int getNextSessionKey() {
    nextSessionKey++;
    // Keys run from 0 to 65534 and repeat: a counter value of 65535 yields 0, and 65536 yields 1.
    return nextSessionKey % 65535;
  }

  /**
	 * Gets the Server Name
	 *
	 * @return
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Sets the Server Name
	 *
	 * @param serverName
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Gets the Client Name
	 *
	 * @return
	 */
	public String getClientName() {
		return clientName;
	}

	/**
	 * Sets the Client Name
	 *
	 * @param clientName
	 */
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	/**
	 * Gets the smbDate
	 *
	 * @return
	 */
	public SmbDate getSmbDate() {
		return smbDate;
	}

	/**
	 * Gets the Dialect
	 *
	 * @return the dialect
	 */
	public int getDialect() {
		return dialect;
	}

	/**
	 * Sets the Dialect
	 *
	 * @param dialect
	 *          the dialect to set
	 */
	public void setDialect(int dialect) {
		this.dialect = dialect;
	}

	/**
	 * Gets the Session Key
	 *
	 * @return the sessionKey
	 */
	public int getSessionKey() {
		return sessionKey;
	}

	/**
	 * Gets the Challenge
	 *
	 * @return the challenge
	 */
	public byte[] getChallenge() {
		return challenge;
	}

	/**
	 * Sets the Challenge
	 *
	 * @param challenge
	 *          the challenge to set
	 */
	public void setChallenge(byte[] challenge) {
		this.challenge = challenge;
	}

	/**
	 * Gets the Session
	 *
	 * @return the session
	 */
	public SmbSession getSession() {
		return session;
	}

	/**
	 * Sets the Session
	 *
	 * @param session
	 *          the session to set
	 */
	public void setSession(SmbSession session)
  {
		// Clearing the session first commits any open transaction on commitSession; errors are
		// ignored so the session is always cleared.
		if ( session == null )
    {
			try {
				completeControlledTransactionForced();
			} catch ( Exception E ) {
				// nothing to do
			}
    }

    this.session = session;
	}

	/**
	 * Gets the User Name
	 *
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the User Name
	 *
	 * @param userName
	 *          the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Gets IsGuest
	 *
	 * @return the isGuest
	 */
	public boolean getIsGuest() {
		return isGuest;
	}

	/**
	 * Sets IsGuest
	 *
	 * @param isGuest
	 *          the isGuest to set
	 */
	public void setIsGuest(boolean isGuest) {
		this.isGuest = isGuest;
	}

	/**
	 * Gets Client Max Buffer Size
	 *
	 * @return the clientMaxBufferSize
	 */
	public int getClientMaxBufferSize() {
		return clientMaxBufferSize;
	}

	/**
	 * Sets Client Max Buffer Size
	 *
	 * @param clientMaxBufferSize
	 *          the clientMaxBufferSize to set
	 */
	public void setClientMaxBufferSize(int clientMaxBufferSize) {
		this.clientMaxBufferSize = clientMaxBufferSize;
	}

	/**
	 * Gets Client Max Multiplex Count
	 *
	 * @return the clientMaxMpxCount
	 */
	public int getClientMaxMpxCount() {
		return clientMaxMpxCount;
	}

	/**
	 * Sets Client Max Multiplex Count
	 *
	 * @param clientMaxMpxCount
	 *          the clientMaxMpxCount to set
	 */
	public void setClientMaxMpxCount(int clientMaxMpxCount) {
		this.clientMaxMpxCount = clientMaxMpxCount;
	}

	/**
	 * Gets Client Capablities
	 *
	 * @return the clientCapablities
	 */
	public int getClientCapablities() {
		return clientCapablities;
	}

	/**
	 * Sets Client Capablities
	 *
	 * @param clientCapablities
	 *          the clientCapablities to set
	 */
	public void setClientCapablities(int clientCapablities) {
		this.clientCapablities = clientCapablities;
	}

	/**
	 * Gets Connect Date
	 *
	 * @return the connectDate
	 */
	public java.util.Date getConnectDate() {
		return connectDate;
	}

	/**
	 * Sets Connect Date
	 *
	 * @param connectDate
	 *          the connectDate to set
	 */
	public void setConnectDate(java.util.Date connectDate) {
		this.connectDate = connectDate;
	}

	/**
	 * Gets Message Process Id
	 *
	 * @return the messageProcessId
	 */
	public int getMessageProcessId() {
		return messageProcessId;
	}

	/**
	 * Sets Message Process Id
	 *
	 * @param messageProcessId
	 *          the messageProcessId to set
	 */
	public void setMessageProcessId(int messageProcessId) {
		this.messageProcessId = messageProcessId;
	}

	/**
	 * Gets Client Type
	 *
	 * @return the clientType
	 */
	public int getClientType() {
		return clientType;
	}

	/**
	 * Sets Client Type
	 *
	 * @param clientType
	 *          the clientType to set
	 */
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	/**
	 * Gets the SmbTree
	 *
	 * @return the smbTree
	 */
	public SmbTree getSmbTree() {
		return smbTree;
	}

	/**
	 * Sets SmbTree
	 *
	 * @param smbTree
	 *          the smbTree to set
	 */
	public void setSmbTree(SmbTree smbTree) {
		this.smbTree = smbTree;
	}

	/**
	 * Gets the User Id
	 *
	 * @return the userName hashCode
	 */
	public int getUserId() {
		// userName must be set first, otherwise hashCode() throws a NullPointerException.
		// Different names can share a hash value.
		return userName.hashCode();
	}

	/**
	 * Gets the PassWord
	 *
	 * @return the passWord
	 */
	public byte[] getPassWord() {
		return passWord;
	}

	/**
	 * Sets the PassWord
	 *
	 * @param passWord
	 *          the passWord to set
	 */
	public void setPassWord(byte[] passWord) {
		this.passWord = passWord;
	}

	/**
	 * Gets the Use Challenge
	 *
	 * @return the useChallenge
	 */
	public boolean getUseChallenge() {
		return useChallenge;
	}

	/**
	 * Sets Use Challenge
	 *
	 * @param useChallenge
	 *          the useChallenge to set
	 */
	public void setUseChallenge(boolean useChallenge) {
		this.useChallenge = useChallenge;
	}

  synchronized public void storeNotifyThread( SmbMessage msg, NtNotifyThread thread )
  {
    int mid = msg.getMessageMessageId();

    Integer midI = new Integer( mid );
    ArrayList notifyThreadEntries = null;

    // Several notify threads may share one message id, so each id holds a list.
    if ( notifyList.containsKey( midI ) )
      notifyThreadEntries = (ArrayList)notifyList.get( midI );
    else {
      notifyThreadEntries = new ArrayList();
      notifyList.put( midI, notifyThreadEntries );
    }

    notifyThreadEntries.add( thread );
  }

  synchronized public void removeNotifyThread( SmbMessage msg, NtNotifyThread thread )
  {
    int mid = msg.getMessageMessageId();

    Integer midI = new Integer( mid );
    ArrayList notifyThreadEntries = null;

    if ( notifyList.containsKey( midI ) )
    {
      notifyThreadEntries = (ArrayList)notifyList.get( midI );

      int l = notifyThreadEntries.size();
      for ( int c = 0; c < l; c++ )
      {
        NtNotifyThread nnt = (NtNotifyThread)notifyThreadEntries.get( c );

        // Threads are matched by hashCode, and only the first match is removed.
        if ( nnt.hashCode() == thread.hashCode() )
        {
          notifyThreadEntries.remove( c );
          break;
        } // end if
      } // end for

      // The list is dropped once empty, so containsKey stays meaningful.
      if ( notifyThreadEntries.size() == 0 )
        notifyList.remove( midI );
    } // end if
  }

  synchronized public void stopNotifyThread( SmbMessage msg )
  {
    int mid = msg.getMessageMessageId();

    Integer midI = new Integer( mid );
    ArrayList notifyThreadEntries = null;

    ArrayList stopList = new ArrayList();

    if ( notifyList.containsKey( midI ) )
    {
      // Threads are cancelled from a copy, so removals from the stored list during cancel() cannot
      // shift the indices being walked. This method itself removes no entries.
      notifyThreadEntries = (ArrayList)notifyList.get( midI );

      int l = notifyThreadEntries.size();
      for ( int c = 0; c < l; c++ )
      {
        NtNotifyThread nnt = (NtNotifyThread)notifyThreadEntries.get( c );
        stopList.add( nnt );
      } // end for
    } // end if

    int l = stopList.size();
    for ( int c = 0; c < l; c++ )
    {
      NtNotifyThread nnt = (NtNotifyThread)stopList.get( c );
      nnt.cancel();
    }
  }

  /**
   * Wird aktiviert wenn Updates der Datenbank notwendig sind.
   * 
   * @throws Exception
   */
  public void beginControlledTransaction() throws Exception
  {
    // jetzt aktivieren, wir haben eine Session vor einer ersten Aktion auf der Session
    if ( !transactionIsActive && session != null )
    {
      commitSession = session;
      transactionIsActive = true;
      session.beginControlledTransaction( this );
    } // end if
  }

	/**
   * Committed ein aktiviertes Transaction Update abhängig von SmbConstants.TRANSACTION_WAIT_TIME
   * bzw. der geschriebenen Datenmenge.
   * 
   * @throws Exception alle Fehler die waehrend des Commits auftreten
   * @return true, wenn eine Aktion auf der Datenbank durchgeführt wurde
   */
  public boolean completeControlledTransaction() throws Exception
  {
    boolean bRet = false;      // wurde eine Aktion auf der DB durchgeführt

    // Returns true when there is nothing to commit or nothing is active. It returns false only
    // when an active transaction is kept open because no commit condition was met.
    if ( commitSession != null )
    {
      if ( transactionIsActive )
      {
        // ist die geschriebene Datenmenge viel zu gross, muss sofort commitet werden
        long wb = this.getWrittenBytes();
        if ( wb > 10485760L )
        {
          commitAbleCommand = true;
          System.err.println( "Commit forced, size exceeded: " + wb );
        }

        // Commit wg. Zeitverzögerung ausführen ...
        if ( commitAbleCommand ||
             System.currentTimeMillis() - this.lastCommitTime > SmbConstants.TRANSACTION_WAIT_TIME * 1000 )
        {
          completeControlledTransactionForced();
          bRet = true;
          commitAbleCommand = false;
          commitSession = null;
        } // end if
      } // end if
      else
        bRet = true;    // jeder nutzt automatisch commit, wenn aktiv
    } // end if
    else
      return true;

    return bRet;
  }

  /**
   * Führt ein Commit ggf. ohne Rückfrage durch
   *
   * @throws Exception
   */
  public void completeControlledTransactionForced() throws Exception
  {
    if ( commitSession != null && transactionIsActive )
    {
      // State is reset only after the session's commit returns; if it throws, the transaction
      // stays active and a later call tries again.
      commitSession.completeControlledTransactionForced( this );
      lastCommitTime = System.currentTimeMillis();
      transactionIsActive = false;
      commitSession = null;
      this.resetWrittenBytes();
    } // end if
  }

  /**
   * Bricht ein aktiviertes Transaction Update ab.
   * 
   * @throws Exception alle Fehler die waehrend des Abbruchs auftreten
   * @return true, wenn eine Aktion auf der Datenbank durchgeführt wurde
   */
  public boolean abortControlledTransaction() throws Exception
  {
    boolean bRet = false;      // wurde eine Aktion auf der DB durchgeführt

    if ( commitSession != null )
    {
      if ( transactionIsActive )
      {
        abortControlledTransactionForced();
        bRet = true;
        commitAbleCommand = false;
        commitSession = null;
      } // end if
      else
        bRet = true;
    } // end if
    else
      return true;

    return bRet;
  }

  /**
   * Beendet eine laufende transaction ohne Nachfrage 
   *
   * @throws Exception
   */
  public void abortControlledTransactionForced() throws Exception
  {
    if ( commitSession != null && transactionIsActive )
    {
      // Unlike the forced commit, this leaves writtenBytes unchanged.
      commitSession.abortControlledTransactionForced( this );
      lastCommitTime = System.currentTimeMillis();
      transactionIsActive = false;
      commitSession = null;
    } // end if
  }


  public void disconnect()
  {
    // Each step catches its own errors so the later ones still run. The commit must come before
    // session.disconnect() because it goes through commitSession.
    try {
      closeAllOpenFiles();
    } catch ( Exception E ) {
      E.printStackTrace( System.err );
    }

		try {
      completeControlledTransactionForced();
    } catch ( Exception E ) {
      E.printStackTrace( System.err );
    }

		// Connections bereinigen
		final String key = getUniqueConnectionKey();
		synchronized ( connections ) {
			if ( connections.containsKey( key ) )
				connections.remove( key );
    } // end synchronized

		if ( session != null )
			session.disconnect();
	}

  /**
   * @return Returns the lastCommitTime.
   */
  public long getLastCommitTime()
  {
    return lastCommitTime;
  }

  /**
   * @param lastCommitTime The lastCommitTime to set.
   */
  public void setLastCommitTime( long lastCommitTime )
  {
    this.lastCommitTime = lastCommitTime;
  }

  /**
   * @return Returns the commitAbleCommand.
   */
  public boolean isCommitAbleCommand()
  {
    return commitAbleCommand;
  }

  /**
   * @param commitAbleCommand The commitAbleCommand to set.
   */
  public void setCommitAbleCommand( boolean commitAbleCommand )
  {
    // The flag, true or false, changes only when the wait time is 0 or more than that many seconds
    // have passed since the last commit or abort; otherwise the call is ignored.
    if ( SmbConstants.TRANSACTION_WAIT_TIME_NO_COMMITABLE_COMMAND == 0 ||
         SmbConstants.TRANSACTION_WAIT_TIME_NO_COMMITABLE_COMMAND * 1000 < ( System.currentTimeMillis() - lastCommitTime ) )
    {
      this.commitAbleCommand = commitAbleCommand;
    } // end if
  }

  /**
   * @return Returns the transactionTimedOut.
   */
  public boolean isTransactionTimedOut()
  {
    return transactionTimedOut;
  }

  /**
   * @param transactionTimedOut The transactionTimedOut to set.
   */
  public void setTransactionTimedOut( boolean transactionTimedOut )
  {
    this.transactionTimedOut = transactionTimedOut;
  }

  /**
   * @return Returns the remoteAddress.
   */
  public String getRemoteAddress()
  {
    return remoteAddress;
  }

  /**
   * @param remoteAddress The remoteAddress to set.
   */
  public void setRemoteAddress( String remoteAddress )
  {
    this.remoteAddress = remoteAddress;
  }

  public void addTree( SmbTree tree )
  {
    treeList.add( tree );
  }

  public ArrayList getTreeList()
  {
    return treeList;
  }

  public void closeAllOpenFiles() throws Exception
  {
    int l = treeList.size();

    for ( int c = 0; c < l; c++ )
    {
      SmbTree tree = (SmbTree)treeList.get( c );

      // Errors on one tree are ignored so that the remaining trees are still processed.
      try {
        tree.closeAllHandles( this );
      } catch ( Exception E ) {
        // no debug stuff here
      }

      try {
        SmbTree.removeTree( this, tree.getTreeId() );
      } catch ( Exception E ) {
        // no debug stuff here
      }
    } // end for
  }

  /**
   * @return Returns the disconnectNow.
   */
  public boolean getDisconnectNow()
  {
    return disconnectNow;
  }

  /**
   * @param disconnectNow The disconnectNow to set.
   */
  public void setDisconnectNow( boolean disconnectNow )
  {
    this.disconnectNow = disconnectNow;
  }

  public Hashtable getTrees()
  {
    return trees;
  }

  public void setTrees( Hashtable trees )
  {
    this.trees = trees;
  }

  /**
   * Registers the client socket under the connection key; an older socket
   * under the same key is closed first.
   */
  public void connect()
  {
    final String key = getUniqueConnectionKey();

    boolean doPut = true;

    try {
      if ( connections.containsKey( key ) ) {
        Socket socket = (Socket)connections.get( key );

        // Sockets are compared by hashCode; the same socket is not registered again.
        if ( socket.hashCode() == getClientSocket().hashCode() ) {
          doPut = false;
          SmbLog.log( 0, "Reusing same socket, " + key, null );
        } else {
          socket.close();

          SmbLog.log( 0, "Another client is connected, killing it..." + key, null );

          // Polls up to 100 times at 100 ms, about 10 seconds, for the old connection's
          // disconnect() to remove the key. The new socket is put even if the key is still
          // present.
          int c = 100;
          while ( connections.containsKey( key ) && c > 0 ) {
            SmbLog.log( 0, "Waiting to kill...", null );

            WaitThread wt = new WaitThread( 100 );
            wt.doWait();
            c--;
          }
          
          SmbLog.log( 0, "killed", null );
        } // end else
      } // end if
    } catch ( Exception E ) {
      // An error while checking or closing the old socket is only printed; the new socket is still
      // registered.
      E.printStackTrace( System.err );
    } // end catch

    if ( doPut ) {
      SmbLog.log( 3, "Put to connections: " + key + ", " + getClientSocket().hashCode() + ", " + getClientSocket(), this );
      synchronized ( connections ) {
        connections.put( key, getClientSocket() );
      }
    } // end if
  }

/**
   * Bildet einen eindeutigen Schlüssel für den Namen bestehend aus
   * Remote-Adresse + Client-Name + User-Name.
   * 
   * @return eindeutiger Schlüssel (String) des Clients
   */
  private String getUniqueConnectionKey()
  {
    final String key = getRemoteAddress() + "_" + 
                       getClientName() + "_" +
                       getUserName();

    return key;
	}

  public Socket getClientSocket()
  {
    return clientSocket;
  }

  public void setClientSocket( Socket clientSocket )
  {
    this.clientSocket = clientSocket;
  }

  public void addToMessageQueue( SmbMessage message )
  {
    synchronized ( messageQueue ) {
      messageQueue.add( message );
    }
  }

  public SmbMessage getFromMessageQueue()
  {
    synchronized ( messageQueue ) {
      // Returns null on an empty queue instead of waiting.
      if ( messageQueue.size() > 0 ) {
        SmbMessage message = (SmbMessage)messageQueue.get( 0 );
        messageQueue.remove( 0 );
        return message;
      } else
        return null;
    }
  }

  public void addOplockQueue( ShareAccessor sac )
  {
    synchronized ( oplockQueue ) {
      oplockQueue.add( sac );
    }
  }

  public ShareAccessor getFromOplockQueue()
  {
    synchronized ( oplockQueue ) {
      if ( oplockQueue.size() > 0 ) {
        ShareAccessor sac = (ShareAccessor)oplockQueue.get( 0 );
        oplockQueue.remove( 0 );
        return sac;
      } else
        return null;
    }
  }

  public void setTransactionAbort( boolean b )
  {
    transactionAbort = b;
  }

  public boolean getTransactionAbort()
  {
    return transactionAbort;
  }

  public boolean isCaseSensitive()
  {
    return caseSensitive;
  }

  public void setCaseSensitive(boolean caseSensitive)
  {
    this.caseSensitive = caseSensitive;
  }

  /**
   * @return Returns the domain.
   */
  public String getDomain()
  {
    return this.domain;
  }

  /**
   * @param domain The domain to set.
   */
  public void setDomain( String domain )
  {
    this.domain = domain;
  }

}

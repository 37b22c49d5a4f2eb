/*
 * Stateful session bean that holds one client session's state: the user and role objects, several
 * caches held as Hashtables, a connected flag and a last-access time. Callers fill the caches
 * through the setters and read them back through the getters, which return the stored table
 * objects themselves. isConnected reports whether the session is usable, and expires it ten
 * minutes after the last keep-alive. When the container passivates or removes the bean, it drops
 * the session from SessionHolder, runs the registered disconnect callbacks, sends the session id
 * to a local socket, and then clears all state.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SequenceIdController;
import valdator.roi.ejb.common.SessionDisconnectCallBack;
import valdator.roi.ejb.common.SessionHolder;
import valdator.roi.ejb.common.SystemSessionContainerAccessor;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class SystemSessionContainerEJB implements SessionBean
{
    private javax.ejb.SessionContext context = null;
    /**
     * Set only by init(), so a bean reports disconnected until init() is called after creation or
     * activation.
     */
    private transient boolean isConnected = false;
    private transient Hashtable allAttributes;
    private transient Hashtable allClassObjects;
    private transient Hashtable allFormatObjects;
    private transient Hashtable allClassObjectsByName;
    private transient Hashtable tableSelectStatementCache;
    private transient DirectoryUserObjectClientBean directoryUserObject = null;
    private transient DirectoryUserObjectClientBean role = null;
    private transient boolean inIsConnected = false;
    private transient Hashtable effectiveAttributes;
    private transient Vector disconnectCallBackVector;
    private transient boolean isInitialized = false;
    /**
     * The value -1 means the session has not been checked yet; isConnected replaces it with the
     * current time on the first check.
     */
    private transient long lastAccessTime = -1;
    public static final long SESSION_TTL = 1000 * 60 * 10; //- Session ist 10 Minuten am leben.

    /**
     * Its decimal string is the key used in SessionHolder and the text sent to the unlock socket.
     */
    public transient Long sessionId = null;
    /**
     * Lock for the test-and-set in getInIsConnected.
     */
    private transient Object syncObject = new Object();

    public SystemSessionContainerEJB()
    {
        super();
    }

    public void ejbCreate()
    {
        // Every cache starts empty, and user and role stay null, so the getters for user and role
        // report not connected until they are set.
        effectiveAttributes = new Hashtable();
        allAttributes = new Hashtable();
        allClassObjects = new Hashtable();
        allFormatObjects = new Hashtable();
        allClassObjectsByName = new Hashtable();
        tableSelectStatementCache = new Hashtable();
        disconnectCallBackVector = new Vector();
        isInitialized = false;
        lastAccessTime = -1;
    }

    public void ejbPassivate()
    {
        System.err.println("container.passivate: " + sessionId);
        // Without a session id there is nothing to unregister, so the holder, the callbacks and
        // the socket notice are skipped and only the local state is cleared.
        if (sessionId != null)
        {
            SessionHolder sessionHolder = SessionHolder.getInstance();
            sessionHolder.removeSession("" + sessionId);

            try
            {
                // Callbacks run before the unlock notice is sent. handleDisconnectCallBacks
                // catches its own errors, so this catch mostly logs socket failures, such as a
                // refused connection.
                this.handleDisconnectCallBacks();
                this.sendSocketEvent("" + sessionId);
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        }
        isConnected = false;

        directoryUserObject = null;
        role = null;
        // Nulling the tables makes isConnected return false for this instance until ejbActivate
        // rebuilds them.
        effectiveAttributes = null;
        allAttributes = null;
        allClassObjects = null;
        allFormatObjects = null;
        allClassObjectsByName = null;
        tableSelectStatementCache = null;
        disconnectCallBackVector = null;
        isInitialized = false;
        lastAccessTime = -1;
    }

    public void ejbActivate()
    {
        // Activation starts from empty caches and an empty callback list. Data and callbacks from
        // before passivation are not restored, and isConnected stays false until init() runs
        // again.
        effectiveAttributes = new Hashtable();
        allAttributes = new Hashtable();
        allClassObjects = new Hashtable();
        allFormatObjects = new Hashtable();
        allClassObjectsByName = new Hashtable();
        tableSelectStatementCache = new Hashtable();
        disconnectCallBackVector = new Vector();
        isInitialized = false;
        lastAccessTime = -1;
    }

    public void ejbRemove()
    {
        System.err.println("container.remove: " + sessionId);
        if (sessionId != null)
        {
            SessionHolder sessionHolder = SessionHolder.getInstance();
            sessionHolder.removeSession("" + sessionId);

            try
            {
                this.handleDisconnectCallBacks();
                this.sendSocketEvent("" + sessionId);
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        }
        isConnected = false;
        effectiveAttributes = null;
        allAttributes = null;
        allClassObjects = null;
        allFormatObjects = null;
        allClassObjectsByName = null;
        tableSelectStatementCache = null;
        disconnectCallBackVector = null;
        isInitialized = false;
        lastAccessTime = -1;
    }

    public void setSessionContext(SessionContext sessionContext)
    {
        this.context = sessionContext;
    }

    public void init() throws java.rmi.RemoteException, Exception
    {
        isConnected = true;
    }

    public boolean isConnected(boolean keepSessionAlive) throws java.rmi.RemoteException, Exception
    {
        // Debug
        System.err.println("ContainerEJB.isConnected: " + sessionId + ", " + keepSessionAlive + ", hashCode: " + this.hashCode());

        // tableSelectStatementCache is not part of this check, so a null statement cache alone
        // does not make the session disconnected.
        if ((effectiveAttributes == null)
                || (allAttributes == null)
                || (allClassObjects == null)
                || (allFormatObjects == null) || (allClassObjectsByName == null))
        {
            // Debug
            System.err.println("isConnected = false" + ", cause of NULL Hashtables: \n" +
                    "allAttributes = " + allAttributes + "\n" +
                    "effectiveAttributes = " + effectiveAttributes + "\n" +
                    "allClassObjects = " + allClassObjects + "\n" +
                    "allFormatObjects = " + allFormatObjects + "\n" +
                    "allClassObjectsByName = " + allClassObjectsByName);
            return false;
        }

        // The ten-minute clock therefore starts at the first check, not when the bean was created.
        if (lastAccessTime == -1)
        {
            lastAccessTime = System.currentTimeMillis();
        }

        // Example: if lastAccessTime is 1000 and now is 601001, the gap of 600001 ms exceeds
        // SESSION_TTL (600000), so this returns false. No state changes, so every later call also
        // returns false until the access time is reset.
        if ((System.currentTimeMillis() - this.lastAccessTime) > SESSION_TTL)
        {
            // Debug
            System.err.println("-----====== Session Timed out ======-----");
            System.err.println("SessionTimeOut: " + sessionId);
            return false;
        }

        // Only calls with keepSessionAlive set to true refresh the access time. Other calls can
        // observe a timeout but never prevent one.
        if (keepSessionAlive)
        {
            // Debug
            System.err.println("KeepSessionAlive: " + sessionId);
            lastAccessTime = System.currentTimeMillis();
        }

        return isConnected;
    }

    public DirectoryUserObjectClientBean getDirectoryUserObject()
        throws java.rmi.RemoteException, Exception
    {
        // A missing user is passed to ExceptionUtils with the not-connected code. If that call
        // returns, null is returned.
        if (this.directoryUserObject == null)
        {
            ExceptionUtils.handleException(
                "Fatal Error: User is not set in sessionContainer.",
                "valdator.roi.remote.exception.NotConnected",
                ExceptionUtils.NOTCONNECTED_CODE);
        }

        return this.directoryUserObject;
    }

    public DirectoryUserObjectClientBean getRole() throws java.rmi.RemoteException, Exception
    {
        if (this.role == null)
        {
            ExceptionUtils.handleException(
                "Fatal Error: Role is not set in sessionContainer.",
                "valdator.roi.remote.exception.NotConnected",
                ExceptionUtils.NOTCONNECTED_CODE);
        }

        return this.role;
    }

    public void setDirectoryUserObject(DirectoryUserObjectClientBean newDirectoryUserObject)
        throws java.rmi.RemoteException, Exception
    {
        this.directoryUserObject = newDirectoryUserObject;
    }

    public void setRole(DirectoryUserObjectClientBean role)
        throws java.rmi.RemoteException, Exception
    {
        this.role = role;
    }

    public Hashtable getTableSelectStatementCache() throws java.rmi.RemoteException, Exception
    {
        // Returns the table this bean holds, so changes the caller makes are seen by every later
        // call in the session.
        return tableSelectStatementCache;
    }

    public void setTableSelectStatementCache(Hashtable statementCache)
        throws java.rmi.RemoteException, Exception
    {
        this.tableSelectStatementCache = statementCache;
    }

    public Hashtable getEffectiveAttributes() throws java.rmi.RemoteException, Exception
    {
        return this.effectiveAttributes;
    }

    public Hashtable getAllAttributes() throws java.rmi.RemoteException, Exception
    {
        return allAttributes;
    }

    public Hashtable getAllClassObjects() throws java.rmi.RemoteException, Exception
    {
        return this.allClassObjects;
    }

    public Hashtable getAllFormatObjects() throws java.rmi.RemoteException, Exception
    {
        return this.allFormatObjects;
    }

    public Hashtable getAllClassObjectsByName() throws java.rmi.RemoteException, Exception
    {
        return this.allClassObjectsByName;
    }

    public void setAllClassObjects(Hashtable classObjects)
        throws java.rmi.RemoteException, Exception
    {
        this.allClassObjects = classObjects;
    }

    public void setAllFormatObjects(Hashtable formatObjects)
        throws java.rmi.RemoteException, Exception
    {
        this.allFormatObjects = formatObjects;
    }

    public void setEffectiveAttributes(Hashtable attributes)
        throws java.rmi.RemoteException, Exception
    {
        this.effectiveAttributes = attributes;
    }

    public void setAllAttributes(Hashtable attributes)
        throws java.rmi.RemoteException, Exception
    {
        // A null argument is only logged with a stack trace and is still stored. This makes
        // isConnected return false from then on.
        if (attributes == null)
        {
            try
            {
                throw new Exception("AllAttributes is NULL !!!");
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        }

        this.allAttributes = attributes;
    }

    public void setAllClassObjectsByName(Hashtable classObjectsByName)
        throws java.rmi.RemoteException, Exception
    {
        this.allClassObjectsByName = classObjectsByName;
    }

    public void setIsInitialized(boolean initialized)
        throws java.rmi.RemoteException, Exception
    {
        this.isInitialized = initialized;
    }

    public boolean getIsInitialized() throws java.rmi.RemoteException, Exception
    {
        return this.isInitialized;
    }

    public Long getSequenceId() throws java.rmi.RemoteException, Exception
    {
        // Ids come from the SequenceIdController singleton, not from this session's state.
        return SequenceIdController.getInstance().getSequenceId();
    }

    public void setSessionId(Long sessionId) throws java.rmi.RemoteException, Exception
    {
        this.sessionId = sessionId;
    }

    private void sendSocketEvent(String sessionIdString) throws Exception
    {
        // Opens a TCP connection to the local host on the unlock port configured in RoiProperties.
        // It writes the id followed by a newline, in the platform default encoding. Closing the
        // socket's output stream also closes the socket.
        Socket socket = new Socket("localhost", new RoiProperties().getSessionUnlockPort());
        OutputStream os = socket.getOutputStream();
        os.write((sessionIdString + "\n").getBytes());
        os.close();
    }

    public void getDirectContainerInstance(SystemSessionContainerAccessor accessor)
        throws java.rmi.RemoteException, Exception
    {
        // Passes the bean object itself to the accessor, so the accessor can call it directly.
        accessor.setDirectContainerInstance(this);
    }

    public void registerDisconnectCallback(SessionDisconnectCallBack sdcb)
        throws java.rmi.RemoteException, Exception
    {
        // Callbacks run in registration order during passivation or removal. Passivation replaces
        // the list, so earlier registrations are lost.
        this.disconnectCallBackVector.addElement(sdcb);
    }

    public boolean getInIsConnected() throws java.rmi.RemoteException, Exception
    {
        synchronized (syncObject)
        {
            // Acts as a test-and-set: the first caller gets false and sets the flag, and later
            // callers get true until setInIsConnected(false) clears it.
            if (!this.inIsConnected)
            {
                inIsConnected = true;
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    public void setInIsConnected(boolean connected)
        throws java.rmi.RemoteException, Exception
    {
        // Written without syncObject, unlike the read-and-set in getInIsConnected.
        this.inIsConnected = connected;
    }

    private void handleDisconnectCallBacks()
    {
        try
        {
            // The size is read once, before the loop. Each callback's exception is logged and the
            // loop goes on to the next callback. The outer catch logs failures in reaching the
            // list itself.
            int len = disconnectCallBackVector.size();
            for (int i = 0; i < len; i++)
            {
                SessionDisconnectCallBack sdcb = (SessionDisconnectCallBack) disconnectCallBackVector.elementAt(i);

                try
                {
                    sdcb.disconnect();
                }
                catch (Exception e)
                {
                    e.printStackTrace(System.err);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }
}

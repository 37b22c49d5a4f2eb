/*
 * Remote EJB contract for per-session container state. Each call takes a SessionController and
 * either stores or returns one value: the directory user, a role, cached class, attribute and
 * format tables, a select-statement cache, a sequence id or an in-connection flag. Most values
 * come as set and get pairs. The exceptions are isConnected, getSequenceId and setSessionId, which
 * have no partner here.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.ApplicationHashtable;
import valdator.roi.ejb.common.SessionController;

import javax.ejb.EJBObject;

public interface ContainerAccessorRemote extends EJBObject {
    public void setDirectoryUserObject(SessionController sessionController, DirectoryUserObjectClientBean directoryUserObject) throws java.rmi.RemoteException, Exception;
    public DirectoryUserObjectClientBean getDirectoryUserObject(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    /**
     * setRole and getRole use DirectoryUserObjectClientBean, the same type as the directory user,
     * so passing the user where a role is meant still compiles.
     */
    public void setRole(SessionController sessionController, DirectoryUserObjectClientBean role) throws java.rmi.RemoteException, Exception;
    public DirectoryUserObjectClientBean getRole(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    /**
     * onlyKeepAlive is passed straight through; with a boolean argument the call site alone does not
     * show which mode is used.
     */
    public boolean isConnected(SessionController sessionController, boolean onlyKeepAlive) throws java.rmi.RemoteException, Exception;
    /**
     * Every cached table below is an ApplicationHashtable, so any setter accepts any table; match
     * each set to the get of the same name.
     */
    public void setAllClassObjectsByName(SessionController sessionController, ApplicationHashtable allClassObjectsByName) throws java.rmi.RemoteException, Exception;
    public ApplicationHashtable getAllClassObjectsByName(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    public void setAllAttributes(SessionController sessionController, ApplicationHashtable allAttributes) throws java.rmi.RemoteException, Exception;
    public ApplicationHashtable getAllAttributes(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    public void setEffectiveAttributes(SessionController sessionController, ApplicationHashtable effectiveAttributes) throws java.rmi.RemoteException, Exception;
    public ApplicationHashtable getEffectiveAttributes(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    public void setAllFormatObjects(SessionController sessionController, ApplicationHashtable allFormatObjects) throws java.rmi.RemoteException, Exception;
    public ApplicationHashtable getAllFormatObjects(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    public void setAllClassObjects(SessionController sessionController, ApplicationHashtable allClassObjects) throws java.rmi.RemoteException, Exception;
    public ApplicationHashtable getAllClassObjects(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    
    /**
     * This cache uses the same ApplicationHashtable type as the tables above, so a mix-up between
     * them compiles without error.
     */
    public void setTableSelectStatementCache(SessionController sessionController, ApplicationHashtable tableSelectStatementCache) throws java.rmi.RemoteException, Exception;
    public ApplicationHashtable getTableSelectStatementCache(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    
    /**
     * This interface declares no setter for the sequence id.
     */
    public Long getSequenceId(SessionController sessionController) throws java.rmi.RemoteException, Exception;
    
    /**
     * The session id can only be written here, because no getSessionId is declared in this
     * interface.
     */
    public void setSessionId(SessionController sessionController, Long sessionId) throws java.rmi.RemoteException, Exception;
    
    /**
     * This flag is stored and read separately from isConnected above, and the shown signatures do
     * not link the two.
     */
    public void setInIsConnected(SessionController sessionController, boolean inIsConnected) throws java.rmi.RemoteException, Exception;
    public boolean getInIsConnected(SessionController sessionController) throws java.rmi.RemoteException, Exception;
}

/*
 * Offers a session bean front for per-session values: a directory user object, a role, connection
 * flags, several ApplicationHashtable collections, a select-statement cache, a sequence id and a
 * session id. Every business method asks the passed SessionController for its system session
 * container accessor and forwards the call there, with the same controller as first argument. The
 * values therefore live wherever that accessor keeps them, and this bean holds none of them. A
 * value read back by a getter depends on how that accessor ties it to the controller. Exceptions
 * from the accessor propagate unchanged.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.ApplicationHashtable;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ContainerAccessorEJB implements SessionBean 
{

	private SessionContext context = null;

	/**
	 * The lifecycle callbacks do nothing: all state is reached through the session controller, so
	 * there is nothing to set up, save or release here.
	 */
	public void ejbCreate() {}
	public void ejbPassivate() {}
	public void ejbActivate() {}
	public void ejbRemove() {}
	public void setSessionContext(SessionContext sc) 
	{
		context = sc;
	}

	// ===========================================================================

	public void setDirectoryUserObject(SessionController sessionController, DirectoryUserObjectClientBean directoryUserObject) throws RemoteException, Exception
	{
		// The controller is both the source of the accessor and an argument to it, so the accessor
		// can tie the stored object to this particular session.
		sessionController.getSystemSessionContainerAccessor().setDirectoryUserObject(sessionController, directoryUserObject);
	}

	public DirectoryUserObjectClientBean getDirectoryUserObject(SessionController sessionController) throws RemoteException, Exception
	{
		return sessionController.getSystemSessionContainerAccessor().getDirectoryUserObject(sessionController);
	}

	// ===========================================================================

	public void setRole(SessionController sessionController, DirectoryUserObjectClientBean role) throws RemoteException, Exception
	{
		// The role travels in the same client bean type as the directory user object, so callers
		// pass and receive a DirectoryUserObjectClientBean here too.
		sessionController.getSystemSessionContainerAccessor().setRole(sessionController, role);
	}

	public DirectoryUserObjectClientBean getRole(SessionController sessionController) throws RemoteException, Exception
	{
		return sessionController.getSystemSessionContainerAccessor().getRole(sessionController);
	}

	// ===========================================================================

	public boolean isConnected(SessionController sessionController, boolean onlyKeepAlive) throws RemoteException, Exception 
	{
		// onlyKeepAlive is handed on unchanged; how it alters the check is decided by the accessor
		// alone.
		return sessionController.getSystemSessionContainerAccessor().isConnected(sessionController, onlyKeepAlive);
	}

	// ===========================================================================

	public void setAllClassObjectsByName(SessionController sessionController, ApplicationHashtable allClassObjectsByName) throws RemoteException, Exception 
	{
		// Like the attribute, format, class and cache tables below, this table is passed and
		// returned as a whole ApplicationHashtable; no method in this bean reads or changes single
		// entries.
		sessionController.getSystemSessionContainerAccessor().setAllClassObjectsByName(sessionController, allClassObjectsByName);
	}

	public ApplicationHashtable getAllClassObjectsByName(SessionController sessionController) throws RemoteException, Exception 
	{
		return sessionController.getSystemSessionContainerAccessor().getAllClassObjectsByName(sessionController);
	}

	// ===========================================================================

	public void setAllAttributes(SessionController sessionController, ApplicationHashtable allAttributes) throws RemoteException, Exception
	{
		sessionController.getSystemSessionContainerAccessor().setAllAttributes(sessionController, allAttributes);
	}

	public ApplicationHashtable getAllAttributes(SessionController sessionController) throws RemoteException, Exception
	{
		return sessionController.getSystemSessionContainerAccessor().getAllAttributes(sessionController);
	}

	// ===========================================================================

	public void setEffectiveAttributes(SessionController sessionController, ApplicationHashtable effectiveAttributes) throws RemoteException, Exception
	{
		sessionController.getSystemSessionContainerAccessor().setEffectiveAttributes(sessionController, effectiveAttributes);
	}

	public ApplicationHashtable getEffectiveAttributes(SessionController sessionController) throws RemoteException, Exception
	{
		return sessionController.getSystemSessionContainerAccessor().getEffectiveAttributes(sessionController);
	}

	// ===========================================================================

	public void setAllFormatObjects(SessionController sessionController, ApplicationHashtable allFormatObjects) throws RemoteException, Exception 
	{
		sessionController.getSystemSessionContainerAccessor().setAllFormatObjects(sessionController, allFormatObjects);
	}

	public ApplicationHashtable getAllFormatObjects(SessionController sessionController) throws RemoteException, Exception 
	{
		return sessionController.getSystemSessionContainerAccessor().getAllFormatObjects(sessionController);
	}

	// ===========================================================================

	public void setAllClassObjects(SessionController sessionController, ApplicationHashtable allClassObjects) throws RemoteException, Exception 
	{
		sessionController.getSystemSessionContainerAccessor().setAllClassObjects(sessionController, allClassObjects);
	}

	public ApplicationHashtable getAllClassObjects(SessionController sessionController) throws RemoteException, Exception 
	{
		return sessionController.getSystemSessionContainerAccessor().getAllClassObjects(sessionController);
	}

	// ===========================================================================

	public void setTableSelectStatementCache(SessionController sessionController, ApplicationHashtable cacheHashtable) throws RemoteException, Exception 
	{
		// The select-statement cache uses the same set and get pair as the other tables, so it is
		// reached through the controller's accessor rather than held by the bean.
		sessionController.getSystemSessionContainerAccessor().setTableSelectStatementCache(sessionController, cacheHashtable);
	}

	public ApplicationHashtable getTableSelectStatementCache(SessionController sessionController) throws RemoteException, Exception 
	{
		return sessionController.getSystemSessionContainerAccessor().getTableSelectStatementCache(sessionController);
	}

	// ===========================================================================

	public Long getSequenceId(SessionController sessionController) throws RemoteException, Exception 
	{
		// Only a getter exists for the sequence id; the Long comes entirely from the accessor.
		return sessionController.getSystemSessionContainerAccessor().getSequenceId(sessionController);
	}

	// ===========================================================================

	public void setSessionId(SessionController sessionController, Long id) throws RemoteException, Exception 
	{
                // Only a setter exists for the session id; the Long is forwarded without checks,
                // so a null reaches the accessor as is.
                sessionController.getSystemSessionContainerAccessor().setSessionId(sessionController, id);
	}

	// ===========================================================================

	public void setInIsConnected(SessionController sessionController, boolean isConnected) throws RemoteException, Exception 
	{
                // The flag is a primitive boolean, so unlike the session id it can never be null
                // on its way to the accessor.
                sessionController.getSystemSessionContainerAccessor().setInIsConnected(sessionController, isConnected);
	}

	public boolean getInIsConnected(SessionController sessionController) throws RemoteException, Exception 
	{
                return sessionController.getSystemSessionContainerAccessor().getInIsConnected(sessionController);
	}

}

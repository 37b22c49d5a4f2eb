/*
 * Remote EJB contract for access control lists. Clients read, filter and remove the entries of a
 * list passed in as a client bean, and each call takes a SessionController first.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public interface AccessControlListObjectRemote extends GlobalObjectRemote {
    public AccessControlEntryObjectClientBean[] getAccessControlEntries(SessionController sessionController, AccessControlListObjectClientBean accessControlListObject) throws java.rmi.RemoteException, Exception;
    /**
     * This overload also receives a DirectoryObjectClientBean user; the two overloads differ only
     * by that trailing argument.
     */
    public AccessControlEntryObjectClientBean[] getAccessControlEntries(SessionController sessionController, AccessControlListObjectClientBean accessControlListObject, DirectoryObjectClientBean user) throws java.rmi.RemoteException, Exception;
    public void removeAccessControlEntryObject(SessionController sessionController, AccessControlListObjectClientBean accessControlListObject, AccessControlEntryObjectClientBean accessControlEntryObject) throws java.rmi.RemoteException, Exception;
    /**
     * Takes only the list and no single entry, unlike removeAccessControlEntryObject above.
     */
    public void removeAllAccessControlEntryObject(SessionController sessionController, AccessControlListObjectClientBean accessControlListObject) throws java.rmi.RemoteException, Exception;
}

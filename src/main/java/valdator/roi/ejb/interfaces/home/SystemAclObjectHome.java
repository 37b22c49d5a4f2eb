package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.SystemAclObjectRemote;

/**
 * EJB home for system acl beans; create is the only factory.
 */
public interface SystemAclObjectHome extends javax.ejb.EJBHome {

    public SystemAclObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

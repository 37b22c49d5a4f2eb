package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.SystemSessionRemote;

/**
 * EJB home for system session beans; create is the only factory.
 */
public interface SystemSessionHome extends javax.ejb.EJBHome {

    public SystemSessionRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

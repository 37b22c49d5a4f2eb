package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.SystemSessionContainerRemote;

/**
 * EJB home for system session container beans; create is the only factory.
 */
public interface SystemSessionContainerHome extends javax.ejb.EJBHome {

    public SystemSessionContainerRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.TemporaryContainerRemote;

/**
 * EJB home for temporary container beans; create is the only factory.
 */
public interface TemporaryContainerHome extends javax.ejb.EJBHome {

    public TemporaryContainerRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

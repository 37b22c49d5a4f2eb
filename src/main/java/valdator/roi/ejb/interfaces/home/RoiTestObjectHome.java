package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.RoiTestObjectRemote;

/**
 * EJB home for test object beans; create is the only factory.
 */
public interface RoiTestObjectHome extends javax.ejb.EJBHome {

    public RoiTestObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

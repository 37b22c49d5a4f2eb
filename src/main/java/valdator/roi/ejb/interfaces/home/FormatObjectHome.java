package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FormatObjectRemote;

/**
 * EJB home for format beans; create is the only factory.
 */
public interface FormatObjectHome extends javax.ejb.EJBHome {

    public FormatObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

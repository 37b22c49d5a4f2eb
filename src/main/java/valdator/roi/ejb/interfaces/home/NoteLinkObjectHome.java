package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.NoteLinkObjectRemote;

/**
 * EJB home for note link beans; create is the only factory.
 */
public interface NoteLinkObjectHome extends javax.ejb.EJBHome {

    public NoteLinkObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

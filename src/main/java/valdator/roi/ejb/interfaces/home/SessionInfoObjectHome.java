package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.SessionInfoObjectRemote;

/**
 * EJB home for session info beans; create is the only factory.
 */
public interface SessionInfoObjectHome extends javax.ejb.EJBHome {

    public SessionInfoObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

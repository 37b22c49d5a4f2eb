package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ObjectMediaObjectRemote;

/**
 * EJB home for object media beans; create is the only factory.
 */
public interface ObjectMediaObjectHome extends javax.ejb.EJBHome {

    public ObjectMediaObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

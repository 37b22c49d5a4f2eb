package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ObjectFileObjectRemote;

/**
 * EJB home for object file beans; create is the only factory.
 */
public interface ObjectFileObjectHome extends javax.ejb.EJBHome {

    public ObjectFileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

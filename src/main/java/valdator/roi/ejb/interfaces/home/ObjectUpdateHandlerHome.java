package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ObjectUpdateHandlerRemote;

/**
 * EJB home for object update handler beans; create is the only factory.
 */
public interface ObjectUpdateHandlerHome extends javax.ejb.EJBHome {

    public ObjectUpdateHandlerRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.PropertyObjectRemote;

/**
 * EJB home for property beans; create is the only factory.
 */
public interface PropertyObjectHome extends javax.ejb.EJBHome {

    public PropertyObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

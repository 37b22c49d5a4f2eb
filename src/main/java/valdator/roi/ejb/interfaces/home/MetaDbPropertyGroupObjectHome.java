package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MetaDbPropertyGroupObjectRemote;

/**
 * EJB home for MetaDb property group beans; create is the only factory.
 */
public interface MetaDbPropertyGroupObjectHome extends javax.ejb.EJBHome {

    public MetaDbPropertyGroupObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MetaDbPropertyEntryObjectRemote;

/**
 * EJB home for MetaDb property entry beans; create is the only factory.
 */
public interface MetaDbPropertyEntryObjectHome extends javax.ejb.EJBHome {

    public MetaDbPropertyEntryObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

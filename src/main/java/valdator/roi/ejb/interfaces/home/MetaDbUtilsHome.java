package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MetaDbUtilsRemote;

/**
 * EJB home for MetaDb utility beans; create is the only factory.
 */
public interface MetaDbUtilsHome extends javax.ejb.EJBHome {

    public MetaDbUtilsRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

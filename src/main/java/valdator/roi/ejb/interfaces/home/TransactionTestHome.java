package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.TransactionTestRemote;

/**
 * EJB home for transaction test beans; create is the only factory.
 */
public interface TransactionTestHome extends javax.ejb.EJBHome {

    public TransactionTestRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

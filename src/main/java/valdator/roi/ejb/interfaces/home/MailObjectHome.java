package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MailObjectRemote;

/**
 * EJB home for mail beans; create is the only factory.
 */
public interface MailObjectHome extends javax.ejb.EJBHome {

    public MailObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

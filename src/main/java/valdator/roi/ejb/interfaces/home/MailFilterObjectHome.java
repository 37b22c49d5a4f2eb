package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MailFilterObjectRemote;

/**
 * EJB home for mail filter beans; create is the only factory.
 */
public interface MailFilterObjectHome extends javax.ejb.EJBHome {

    public MailFilterObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

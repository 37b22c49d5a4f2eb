package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MailDocumentObjectRemote;

/**
 * EJB home for mail document beans; create is the only factory.
 */
public interface MailDocumentObjectHome extends javax.ejb.EJBHome {

    public MailDocumentObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MailAttachmentsRelationObjectRemote;

/**
 * EJB home for mail attachments relation beans; create is the only factory.
 */
public interface MailAttachmentsRelationObjectHome extends javax.ejb.EJBHome {

    public MailAttachmentsRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

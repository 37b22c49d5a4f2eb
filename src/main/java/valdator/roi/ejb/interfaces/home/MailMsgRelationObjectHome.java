package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MailMsgRelationObjectRemote;

/**
 * EJB home for mail msg relation beans; create is the only factory.
 */
public interface MailMsgRelationObjectHome extends javax.ejb.EJBHome {

    public MailMsgRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MailBodyRelationObjectRemote;

/**
 * EJB home for mail body relation beans; create is the only factory.
 */
public interface MailBodyRelationObjectHome extends javax.ejb.EJBHome {

    public MailBodyRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

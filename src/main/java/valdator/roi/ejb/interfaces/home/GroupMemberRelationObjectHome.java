package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.GroupMemberRelationObjectRemote;

/**
 * EJB home for group member relation beans; create is the only factory.
 */
public interface GroupMemberRelationObjectHome extends javax.ejb.EJBHome {

    public GroupMemberRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

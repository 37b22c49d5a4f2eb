package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.NoteRelationObjectRemote;

/**
 * EJB home for note relation beans; create is the only factory.
 */
public interface NoteRelationObjectHome extends javax.ejb.EJBHome {

    public NoteRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.NoteMediaObjectRemote;

/**
 * EJB home for note media beans; create is the only factory.
 */
public interface NoteMediaObjectHome extends javax.ejb.EJBHome {

    public NoteMediaObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

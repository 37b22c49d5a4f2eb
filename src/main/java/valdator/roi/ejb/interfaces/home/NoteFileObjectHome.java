package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.NoteFileObjectRemote;

/**
 * EJB home for note file beans; create is the only factory.
 */
public interface NoteFileObjectHome extends javax.ejb.EJBHome {

    public NoteFileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

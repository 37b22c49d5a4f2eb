package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.NoteObjectRemote;

/**
 * EJB home for note beans; create is the only factory.
 */
public interface NoteObjectHome extends javax.ejb.EJBHome {

    public NoteObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

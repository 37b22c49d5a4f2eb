package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.RoiFileSystemRemote;

/**
 * EJB home for file system beans; create is the only factory.
 */
public interface RoiFileSystemHome extends javax.ejb.EJBHome {

    public RoiFileSystemRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

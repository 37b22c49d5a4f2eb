/*
 * EJB home whose no-argument create() returns a FileRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FileRelationObjectRemote;

public interface FileRelationObjectHome extends javax.ejb.EJBHome {

    public FileRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

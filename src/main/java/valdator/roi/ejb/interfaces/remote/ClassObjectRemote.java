/*
 * Remote class-object contract with one call, which returns a raw Hashtable for a given boxed
 * allObjectId.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.common.SessionController;

public interface ClassObjectRemote extends DataBaseObjectRemote {
    public java.util.Hashtable getEffectiveAttributes(SessionController sessionController, Long allObjectId) throws java.rmi.RemoteException, Exception;
}

/*
 * EJB home whose no-argument create() returns an EventAgentRemote, or throws CreateException or
 * RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.EventAgentRemote;

public interface EventAgentHome extends javax.ejb.EJBHome {

    public EventAgentRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

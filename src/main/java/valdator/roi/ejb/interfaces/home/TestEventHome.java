package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.TestEventRemote;

/**
 * EJB home for test event beans; create is the only factory.
 */
public interface TestEventHome extends javax.ejb.EJBHome {

    public TestEventRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

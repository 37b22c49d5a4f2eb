/*
 * Remote EJB interface exposing only a String identifier that can be set and read back.
 */
package valdator.roi.ejb.interfaces.remote;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface TemporaryContainerRemote extends EJBObject
{
    public void setIdentifier(String identifier) throws RemoteException, Exception;

    public String getIdentifier() throws RemoteException, Exception;
}

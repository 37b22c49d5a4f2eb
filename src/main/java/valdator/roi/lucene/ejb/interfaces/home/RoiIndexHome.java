/*
 * EJB home interface whose one create method returns a remote handle to the index session bean.
 */
package valdator.roi.lucene.ejb.interfaces.home;

import valdator.roi.lucene.ejb.interfaces.remote.RoiIndexRemote;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface RoiIndexHome
	extends EJBHome
{
	RoiIndexRemote create() throws CreateException, RemoteException;
}

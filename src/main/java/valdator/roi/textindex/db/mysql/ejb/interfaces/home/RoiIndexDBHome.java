package valdator.roi.textindex.db.mysql.ejb.interfaces.home;

import valdator.roi.textindex.db.mysql.ejb.interfaces.remote.RoiIndexDBRemote;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This class is an interface for remote control.
 */
public interface RoiIndexDBHome extends EJBHome {

  /**
   *
   * @return a new RoiIndexDBRemote
   * @throws CreateException
   * @throws RemoteException
   */
  public RoiIndexDBRemote create() throws CreateException, RemoteException;
}

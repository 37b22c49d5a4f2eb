package valdator.roi.textindex.db.mysql.ejb.interfaces.remote;

import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * remotely calls the functions from the bean.
 */
public interface RoiIndexDBRemote extends EJBObject  {

  /**
   *
   * @param sessionController session controller
   * @param mode
   * @return buildIndex
   * @throws RemoteException
   * @throws Exception
   */
  public boolean buildIndex(SessionController sessionController, int mode) throws RemoteException, Exception;

  /**
   *
   * @param sessionController session controller
   * @param query
   * @return search
   * @throws RemoteException
   * @throws Exception
   */
  public Vector search(SessionController sessionController, String query) throws RemoteException, Exception;
}

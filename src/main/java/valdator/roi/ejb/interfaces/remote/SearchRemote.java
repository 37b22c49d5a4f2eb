/*
 * Remote EJB that runs searches for a session. openSearch returns a SearchResultSet for a table
 * name and statement, while specialSearch returns a raw ArrayList whose elements need casts.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchResultSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.EJBObject;

public abstract interface SearchRemote extends EJBObject
{
  /**
   * All arguments are positional, with four boolean flags spread between Strings, a raw Vector and
   * two String arrays. A swapped boolean still compiles, so argument order must be checked by
   * hand.
   */
  public abstract SearchResultSet openSearch(SessionController session, String tableName, boolean setAccessSettings, boolean countOnly, String statement, Vector attributes, boolean withDeletor, boolean isDistinct, String[] distinctClassnames, String[] distinctAttnames)
    throws RemoteException, Exception;

  public abstract ArrayList specialSearch(SessionController session, String searchString, String[] selectAttributeDataTypes, Vector bindAttributes, boolean setAccessSettings, boolean countOnly, boolean withDeletor)
    throws RemoteException, Exception;
}

/*
 * Entity EJB home for database objects identified by a DbPrimaryKey, where create makes a new
 * instance and findByPrimaryKey returns an existing one. Both operations come in two forms: a
 * plain key-only form, and a form that also takes a SessionController.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.DataBaseObjectEntityRemote;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface DataBaseObjectEntityHome extends javax.ejb.EJBHome {

    public DataBaseObjectEntityRemote create(DbPrimaryKey key) throws CreateException, RemoteException;
    public DataBaseObjectEntityRemote findByPrimaryKey(DbPrimaryKey primKey)
            throws FinderException, RemoteException;
    public DataBaseObjectEntityRemote create(SessionController sc,
                                             DbPrimaryKey key) throws CreateException, RemoteException;
    /**
     * The session-aware finder also takes a Hashtable of session attributes, and it throws
     * FinderException when the lookup fails.
     */
    public DataBaseObjectEntityRemote findByPrimaryKey(SessionController sc,
                                                       DbPrimaryKey key, Hashtable sessionAttrInitHashtable)
            throws FinderException, RemoteException;
}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.InternalObjectEntityRemote;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

/**
 * Entity home for internal objects keyed by DbPrimaryKey, offering plain and session-bound create
 * and find overloads.
 */
public interface InternalObjectEntityHome extends javax.ejb.EJBHome {

    public InternalObjectEntityRemote create(DbPrimaryKey key) throws CreateException, RemoteException;
    public InternalObjectEntityRemote findByPrimaryKey(DbPrimaryKey primKey)
            throws FinderException, RemoteException;
    public InternalObjectEntityRemote create(SessionController sc,
                                             DbPrimaryKey key) throws CreateException, RemoteException;
    public InternalObjectEntityRemote findByPrimaryKey(SessionController sc,
                                                       DbPrimaryKey key, Hashtable sessionAttrInitHashtable)
            throws FinderException, RemoteException;
}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.GlobalObjectEntityRemote;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

/**
 * Entity home for global objects keyed by DbPrimaryKey, offering plain and session-bound create
 * and find overloads.
 */
public interface GlobalObjectEntityHome extends javax.ejb.EJBHome {

    public GlobalObjectEntityRemote create(DbPrimaryKey key) throws CreateException, RemoteException;
    public GlobalObjectEntityRemote findByPrimaryKey(DbPrimaryKey primKey)
            throws FinderException, RemoteException;
    public GlobalObjectEntityRemote create(SessionController sc,
                                             DbPrimaryKey key) throws CreateException, RemoteException;
    public GlobalObjectEntityRemote findByPrimaryKey(SessionController sc,
                                                       DbPrimaryKey key, Hashtable sessionAttrInitHashtable)
            throws FinderException, RemoteException;
}

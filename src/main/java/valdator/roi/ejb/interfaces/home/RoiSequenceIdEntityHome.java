package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.common.DbRoiSequencePrimaryKey;
import valdator.roi.ejb.interfaces.remote.RoiSequenceIdEntityRemote;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

/**
 * Entity home for the sequence counters, keyed by the sequence's name.
 */
public interface RoiSequenceIdEntityHome extends javax.ejb.EJBHome {

    public RoiSequenceIdEntityRemote create(DbRoiSequencePrimaryKey key) throws CreateException, RemoteException;
    public RoiSequenceIdEntityRemote findByPrimaryKey(DbRoiSequencePrimaryKey key)
            throws FinderException, RemoteException;
}

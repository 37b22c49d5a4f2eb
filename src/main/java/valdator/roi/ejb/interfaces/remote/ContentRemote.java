package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ContentTransferBean;
import valdator.roi.ejb.common.SessionController;

import javax.ejb.EJBObject;

/**
 * Java binds arguments by position only, so argument order is what counts.
 */
public interface ContentRemote extends EJBObject {
    /**
     * transferContent and transferContentUpdate share one signature, so the method name is the
     * only thing telling them apart.
     */
    public void transferContent(SessionController sessionController, ContentTransferBean contentTransferBean, Long id, long blockNumber, String tableName, int blockSize) throws java.rmi.RemoteException, Exception;
    public void transferContentUpdate(SessionController sessionController, ContentTransferBean contentTransferBean, Long id, long blockNumber, String tableName, int blockSize) throws java.rmi.RemoteException, Exception;
    public void openTransfer(SessionController sessionController, Long id, String tableName) throws java.rmi.RemoteException, Exception;
    public void closeTransfer(SessionController sessionController, Long id) throws java.rmi.RemoteException, Exception;
    /**
     * blockNumber, contentSize and blockSize are all long, so swapped arguments compile without
     * error; keep this order.
     */
    public ContentTransferBean getBuffer(SessionController sessionController, Long id, long blockNumber, String tableName, long contentSize, long blockSize, boolean buffered) throws java.rmi.RemoteException, Exception;
    public void closeForRead(SessionController sessionController, ContentInterface contentInterface) throws java.rmi.RemoteException, Exception;
    /**
     * sourceTable and destinationTable are both String, so a swapped pair compiles; keep the
     * source-then-destination order.
     */
    public void moveContent(SessionController sessionController, Long docId, String sourceTable, String destinationTable) throws java.rmi.RemoteException, Exception;
    /**
     * Both ids are Long and both table names are String, so swapped source and destination
     * arguments compile silently.
     */
    public void copyContent(SessionController sessionController, Long sourceDocId, Long destinationDocId, String sourceTable, String destinationTable) throws java.rmi.RemoteException, Exception;
    /**
     * newFileLength and blockSize are both long, so swapped arguments compile without error.
     */
    public void truncate(SessionController sessionController, Long docId, String tableName, long newFileLength, long blockSize) throws java.rmi.RemoteException, Exception;
    
    /**
     * Like transferContentUpdate but with no blockSize parameter.
     */
    public void transferContentUpdateToDB(SessionController sessionController, ContentTransferBean contentTransferBean, Long id, long blockNumber, String tableName) throws java.rmi.RemoteException, Exception;
    public void clearCache(SessionController sessionController, Long id) throws java.rmi.RemoteException, Exception;
}

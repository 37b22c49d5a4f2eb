package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ContentTransferBean;
import valdator.roi.ejb.common.SessionController;

import javax.ejb.EJBObject;

/**
 * Parameter names switch between SessionId and sessionId. Java binds arguments by position only,
 * so argument order is what counts.
 */
public interface ContentRemote extends EJBObject {
    /**
     * transferContent and transferContentUpdate share one signature, so the method name is the
     * only thing telling them apart.
     */
    public void transferContent(SessionController sessionController, ContentTransferBean contentTransferBean, Long SessionId, long offset, String tempFileSubDirectory, int level) throws java.rmi.RemoteException, Exception;
    public void transferContentUpdate(SessionController sessionController, ContentTransferBean contentTransferBean, Long SessionId, long offset, String tempFileSubDirectory, int level) throws java.rmi.RemoteException, Exception;
    public void openTransfer(SessionController sessionController, Long sessionId, String fileName) throws java.rmi.RemoteException, Exception;
    public void closeTransfer(SessionController sessionController, Long SessionId) throws java.rmi.RemoteException, Exception;
    /**
     * offset, size and length are all long, so swapped arguments compile without error; keep this
     * order.
     */
    public ContentTransferBean getBuffer(SessionController sessionController, Long SessionId, long offset, String fileName, long size, long length, boolean isBinary) throws java.rmi.RemoteException, Exception;
    public void closeForRead(SessionController sessionController, ContentInterface contentInterface) throws java.rmi.RemoteException, Exception;
    /**
     * oldFileName and newFileName are both String, so a swapped pair compiles; keep the
     * old-then-new order.
     */
    public void moveContent(SessionController sessionController, Long SessionId, String oldFileName, String newFileName) throws java.rmi.RemoteException, Exception;
    /**
     * Both ids are Long and both names are String, so swapped from and to arguments compile
     * silently.
     */
    public void copyContent(SessionController sessionController, Long fromSessionId, Long toSessionId, String fromFileName, String toFileName) throws java.rmi.RemoteException, Exception;
    /**
     * type is a long, not an enum, so the compiler checks no range.
     */
    public void truncate(SessionController sessionController, Long SessionId, String fileName, long type, long previousLength) throws java.rmi.RemoteException, Exception;
    
    /**
     * Like transferContentUpdate but with no level parameter.
     */
    public void transferContentUpdateToDB(SessionController sessionController, ContentTransferBean contentTransferBean, Long sessionId, long offset, String tempFileSubDirectory) throws java.rmi.RemoteException, Exception;
    public void clearCache(SessionController sessionController, Long sessionId) throws java.rmi.RemoteException, Exception;
}

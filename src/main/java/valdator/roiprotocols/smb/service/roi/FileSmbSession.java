/*
 * Accepts any session without checking credentials: connectSession only logs the user name,
 * password and client IP at level 3, and checkConnection always returns true. The disconnect,
 * transaction and lock calls do nothing.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roiprotocols.smb.service.SmbError;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.SmbSession;
import valdator.roiprotocols.smb.service.UserConnection;

/**
 * <p>Basic class to connect a session with a filesystem, just for test...</p>
 */
public class FileSmbSession extends SmbSession {

    /**
     * Connects the actual session; only logs the connection data.
     */
    public void connectSession(boolean useChallenge, byte[] challenge, boolean useGuest, String userName, String domain, byte[] password, String ip) throws SmbError {
        SmbLog.log(3, "File System authentification....", userConnection);
        SmbLog.log(3, "UserName: " + userName, userConnection);
        // Concatenating a byte array logs its type and identity, not its contents.
        SmbLog.log(3, "PassWord: " + password, userConnection);
        SmbLog.log(3, "IP      : " + ip, userConnection);
    }

    public boolean checkConnection(UserConnection userConnection) {

        // Every connection is treated as valid.
        return true;
    }

    public void disconnect() {

    }

    public void beginControlledTransaction(UserConnection userConnection) throws Exception {

    }

    public void completeControlledTransactionForced(UserConnection userConnection) throws Exception {

    }

    public void abortControlledTransactionForced(UserConnection userConnection) throws Exception {

    }

    public void performLocks() {

    }

    public void performUnLocks() {
    }

}

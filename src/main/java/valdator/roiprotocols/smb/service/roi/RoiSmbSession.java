/*
 * Binds an SMB session to a backend session: connectSession builds a credential from the SMB login
 * and, through connectUser, opens a SessionController and subscribes a cache invalidator to object
 * update and delete messages. The static isConnected and checkConnection probe that controller to
 * reconnect or report failure. One transaction handler per session is opened and closed through
 * the controlled-transaction methods, which keep per-session and global counters. Lock and unlock
 * requests are queued with a timestamp and applied later by performLocks and performUnLocks. Those
 * two write the lock state through the stored sessionController, so a login must have succeeded
 * before they can apply anything.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roiprotocols.common.RoiCacheHelper;
import valdator.roiprotocols.common.RoiCacheInvalidator;
import valdator.roiprotocols.smb.service.DeferredLockInfoBean;
import valdator.roiprotocols.smb.service.SmbError;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.SmbSession;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.ArrayList;
import java.util.Vector;

public class RoiSmbSession extends SmbSession {

    /**
     * Backend session for this SMB session; null until connectUser succeeds, and set back to null
     * only by a disconnect that succeeds.
     */
    private SessionController sessionController = null;

    private static SessionController guestSessionController = null;

    private long lastCheckTime = 0;

    private RoiTransactionHandler rth = null;

    /**
     * Raised when a transaction handler is started and lowered when it is ended or aborted.
     */
    private long transCounter = 0;

    /**
     * Static, so it is shared by every session and counts their open handlers together.
     */
    public static long globalTransCounter = 0;

    /**
     * Pending deferred locks as DeferredLockInfoBean entries in insertion order; every access in
     * this class synchronizes on the list itself.
     */
    public ArrayList lockingList = new ArrayList();

    public ArrayList unlockingList = new ArrayList();

    /**
     * Time in ms of the last performLocks pass that got past its 2 s throttle.
     */
    private long lastDefferedLock = 0;

    private long lastDefferedUnLock = 0;

    public static Object syncObject = new Object();

    public RoiSmbSession() {
        super();
        // Raised here and lowered in finalize, so it counts instances that the garbage collector
        // has not yet finalized.
        instanceCounter++;
    }

    public static long instanceCounter = 0;

    @Override
    public void finalize() throws Throwable {
        instanceCounter--;
    }

    public void connectSession(boolean useChallenge, byte[] challenge, boolean useGuest, String userName, String domain, byte[] passWord,
            String ip) throws SmbError {
        // The hex form goes both to the credential check and into the credential itself.
        String passWordHex = null;
        if (passWord != null) {
            passWordHex = new StringUtils().toHexString(passWord);
        }
        SmbLog.log(3, "Roi authentification....", null);
        SmbLog.log(3, "UserName: " + userName, null);
        try {
            // Login is tried only while the flag is clear. The flag is set before the attempt and
            // cleared only after connectUser returns, so any failure leaves it set. A null user
            // name skips the login entirely: the flag stays set, and no guest fallback runs, since
            // that only happens in the catch.
            if (credentialIsInvalid == false) {
                SmbLog.log(3, "Connection user: " + userName, null);
                credentialIsInvalid = true;

                try {
                    CredentialObject credential = new CredentialObject();

                    if (userName != null) {
                        // The challenge comes from userConnection, not from the challenge
                        // parameter.
                        CheckCredentialSMB csmb = new CheckCredentialSMB(userName, passWordHex, null, domain,
                                userConnection.getChallenge());

                        credential.setUserName(userName);
                        credential.setPassWord(passWordHex);
                        credential.setUseDesEncryption(false);
                        credential.setOwnDesEncryption(true);
                        credential.setModulInfo("RoiSmbSession");
                        credential.setIp(ip);
                        if (userConnection.getClientName() != null) {
                            credential.setClientInfo(userConnection.getClientName());
                        }
                        credential.setCheckCredentialInterface(csmb);

                        connectUser(credential);

                        credentialIsInvalid = false;
                    }
                } catch (Exception e) {
                    // fall back to the guest account only for anonymous logins
                    if ((userName == null || userName.length() == 0) && useGuest) {
                        CredentialObject credential = new CredentialObject();
                        credential.setUserName("guest");
                        credential.setPassWord("welcome");
                        credential.setUseDesEncryption(true);
                        credential.setOwnDesEncryption(false);
                        credential.setModulInfo("RoiSmbSession");
                        if (userConnection.getClientName() != null) {
                            credential.setClientInfo(userConnection.getClientName());
                        }
                        SmbLog.log(3, "Connect as guest", null);
                        connectUser(credential);
                        SmbLog.log(3, "Connected as guest", null);
                        itIsTheGuest = true;
                    } else {
                        // A named user whose login failed is not retried as guest.
                        credentialIsInvalid = true;
                    }
                }
            }
        } catch (Exception e) {
            // Every exception ends up here, including one from the guest login, so callers learn
            // of failure only through credentialIsInvalid.
            credentialIsInvalid = true;
            e.printStackTrace(System.err);
        }
    }

    private void connectUser(CredentialObject credential) throws Exception {
        SmbLog.log(4, "Connect now", null);
        sessionController = SessionController.connect(credential);
        SmbLog.log(4, "connected!", sessionController.getSessionId(), sessionController.getLoginUserId(),
                credential.getUserName());
        sessionController.isConnected();
        userConnection.connect();
        MessageUtils mu = new MessageUtils();
        // The invalidator is tagged with the cache name "RoiProtocols.SMB", the same name
        // performUnLocks uses when it invalidates entries.
        RoiCacheInvalidator cacheInvalidator = new RoiCacheInvalidator(sessionController, "RoiProtocols.SMB");
        MessageConnectionHolder messageConnectionHolder = mu.registerSubScriber(cacheInvalidator,
                "updateObjectListener");
        Vector messageConnectionHolders = new Vector();
        messageConnectionHolders.add(messageConnectionHolder);
        messageConnectionHolder = mu.registerSubScriber(cacheInvalidator, "deleteObjectListener");
        messageConnectionHolders.add(messageConnectionHolder);
        // Both subscriptions are handed to the invalidator so that it holds their connections.
        cacheInvalidator.setMessageConnectionHolder(messageConnectionHolders);
    }

    public void disconnect() {
        Long sessionId = null;
        Long userId = null;
        String userName = null;
        try {
            try {
                // Collected only for the error log, and failures here are ignored so that the
                // disconnect is still attempted.
                sessionId = sessionController.getSessionId();
                userId = sessionController.getLoginUserId();
                userName = sessionController.getLoginUser().getName();
            } catch (Exception ex) {
            }
            // If sessionController is null, the exception thrown here is caught and logged below,
            // and the field keeps its old value whenever disconnect fails.
            sessionController.disconnect();
            sessionController = null;
        } catch (Exception e) {
            SmbLog.log(1, "Error disconnecting ngFS Session", sessionId, userId, userName);
        }
    }

    public SessionController getSessionController() {
        return sessionController;
    }

    public static void isConnected(UserConnection userConnection) {
        boolean isConnected = false;
        RoiSmbSession smbSession = null;
        Long sessionId = null;
        Long userId = null;
        String userName = null;
        try {
            // If the connection holds a session of another type, the cast fails and smbSession
            // stays null, so no reconnect is tried.
            smbSession = (RoiSmbSession) userConnection.getSession();
            smbSession.getSessionController().isConnected();
            isConnected = true;
        } catch (Exception e) {
            try {
                sessionId = smbSession.getSessionController().getSessionId();
                userId = smbSession.getSessionController().getLoginUserId();
                userName = userConnection.getUserName();
            } catch (Exception ex) {

            }
        }
        if (isConnected == false && smbSession != null) {
            SmbLog.log(3, "Trying to reconnect...", sessionId, userId, userName);
            try {
                // Reconnects with the credentials stored on the connection and with guest fallback
                // disabled. connectSession catches its own failures, so a new session key is
                // generated whether or not the login worked.
                smbSession.connectSession(userConnection.getUseChallenge(), userConnection.getChallenge(), false,
                        userConnection.getUserName(), userConnection.getDomain(), userConnection.getPassWord(),
                        userConnection.getRemoteAddress());
                userConnection.generateNewSessionKey();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Tests the session held by the given connection rather than this object, and returns false on
     * any exception, including a null controller.
     */
    public boolean checkConnection(UserConnection userConnection) {
        boolean isConnected = false;
        RoiSmbSession smbSession = null;
        try {
            smbSession = (RoiSmbSession) userConnection.getSession();
            smbSession.getSessionController().isConnected();
            isConnected = true;
        } catch (Exception e) {
        }
        return isConnected;
    }

    public void beginControlledTransaction(UserConnection userConnection) throws Exception {
        // While a handler is open, a second begin does nothing, so calls do not nest.
        if (rth == null) {
            rth = new RoiTransactionHandler();
            rth.begin();
            transCounter++;
            globalTransCounter++;
        }
    }

    public void completeControlledTransactionForced(UserConnection userConnection) throws Exception {
        // Does nothing when no handler is open. The counters are lowered before end runs, so if
        // end throws, rth stays set while the counters are already lowered.
        if (rth != null) {
            transCounter--;
            globalTransCounter--;
            rth.end();
            rth = null;
        }
    }

    public void abortControlledTransactionForced(UserConnection userConnection) throws Exception {
        // Mirrors the completion path, but calls abort on the handler.
        if (rth != null) {
            transCounter--;
            globalTransCounter--;
            rth.abort();
            rth = null;
        }
    }

    public void performLocks() {
        synchronized (lockingList) {
            try {
                // The stamp is taken before the work runs. A call 1500 ms after the last pass
                // returns at once, and one 2500 ms after it processes the list. The list monitor
                // is held through the remote updates, so addDeferredLock waits until the pass
                // ends.
                if (System.currentTimeMillis() - lastDefferedLock > 2000) {
                    lastDefferedLock = System.currentTimeMillis();
                    int len = lockingList.size();
                    ArrayList cloneList = (ArrayList) lockingList.clone();
                    // c is the matching index in the live list, which shrinks as entries are removed
                    int c = 0;
                    for (int i = 0; i < len; i++) {
                        DeferredLockInfoBean lockInfoBean = (DeferredLockInfoBean) cloneList.get(i);
                        // An entry becomes due only 20 s after it was queued; newer entries stay
                        // for a later pass.
                        if (System.currentTimeMillis() - lockInfoBean.getTime() > 20000) {
                            try {
                                GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition) lockInfoBean.getGlobalObject()
                                        .getNewDefinition(sessionController);
                                // The options are set on a fresh definition obtained through this
                                // session's controller, and the lock state is then written through
                                // update.
                                def.setSystemOption("doNotEA", "true");
                                def.setSystemOption("NoCache", "true");
                                def.setAttribute(GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE,
                                        AttributeValue.newAttributeValueObject(GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION));
                                lockInfoBean.getGlobalObject().update(def);
                            } catch (Exception e) {
                                e.printStackTrace(System.err);
                            }
                            lockingList.remove(c);
                            // The entry is removed even when the update failed, so a failed lock
                            // is not retried. Take a live list [A,B,C] where A and C are due. A is
                            // removed at c=0, and c goes to -1 and then back to 0. B is kept, and
                            // c becomes 1. C now sits at index 1 in [B,C] and is removed there.
                            c--;
                        }
                        c++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

    public void performUnLocks() {
        synchronized (unlockingList) {
            try {
                if (System.currentTimeMillis() - lastDefferedUnLock > 2000) {
                    lastDefferedUnLock = System.currentTimeMillis();
                    int len = unlockingList.size();
                    ArrayList cloneList = (ArrayList) unlockingList.clone();
                    int c = 0;
                    for (int i = 0; i < len; i++) {
                        DeferredLockInfoBean lockInfoBean = (DeferredLockInfoBean) cloneList.get(i);
                        // Unlocks become due after 5 s, sooner than locks.
                        if (System.currentTimeMillis() - lockInfoBean.getTime() > 5000) {
                            try {
                                GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition) lockInfoBean.getGlobalObject()
                                        .getNewDefinition(sessionController);
                                def.setSystemOption("doNotEA", "true");
                                def.setSystemOption("NoCache", "true");
                                def.setAttribute(GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE,
                                        AttributeValue.newAttributeValueObject(GlobalObjectClientBean.LOCKSTATE_NOLOCK));
                                lockInfoBean.getGlobalObject().update(def);
                                // Invalidation uses the object's own session controller, with the
                                // object's id turned into a string as the key.
                                RoiCacheHelper.invalidate(lockInfoBean.getGlobalObject().getSessionController(), "" + lockInfoBean
                                        .getGlobalObject().getId(), "RoiProtocols.SMB");
                            } catch (Exception e) {
                                e.printStackTrace(System.err);
                            }
                            unlockingList.remove(c);
                            c--;
                        }
                        c++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

    public void addDeferredLock(GlobalObjectClientBean globalObject) {
        synchronized (lockingList) {
            // Each call adds a new entry, so the same object can be queued more than once.
            DeferredLockInfoBean lockInfoBean = new DeferredLockInfoBean();
            lockInfoBean.setTime(System.currentTimeMillis());
            lockInfoBean.setGlobalObject(globalObject);
            lockingList.add(lockInfoBean);
        }
    }

    public void removeDeferredLock(GlobalObjectClientBean globalObject) {

        synchronized (lockingList) {
            int len = lockingList.size();
            ArrayList cloneList = (ArrayList) lockingList.clone();
            int c = 0;

            for (int i = 0; i < len; i++) {
                try {
                    DeferredLockInfoBean lockInfoBean = (DeferredLockInfoBean) cloneList.get(i);

                    // Ids are compared by their long values, so every queued entry for the object
                    // is removed, using the same shrinking-index scheme as performLocks.
                    if (lockInfoBean.getGlobalObject().getId().longValue() == globalObject.getId().longValue()) {
                        lockingList.remove(c);
                        c--;
                    }
                    c++;
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            }
        }
    }

    public void addDeferredUnLock(GlobalObjectClientBean globalObject) {
        synchronized (unlockingList) {
            // The timestamp recorded here is what performUnLocks measures its 5 s delay from.
            DeferredLockInfoBean lockInfoBean = new DeferredLockInfoBean();
            lockInfoBean.setTime(System.currentTimeMillis());
            lockInfoBean.setGlobalObject(globalObject);
            unlockingList.add(lockInfoBean);
        }
    }

    public void removeDeferredUnLock(GlobalObjectClientBean globalObject) {

        synchronized (unlockingList) {
            int len = unlockingList.size();
            ArrayList cloneList = (ArrayList) unlockingList.clone();
            int c = 0;

            for (int i = 0; i < len; i++) {
                try {
                    DeferredLockInfoBean lockInfoBean = (DeferredLockInfoBean) cloneList.get(i);

                    // Removes every queued unlock for the object with the same id comparison and
                    // index scheme as removeDeferredLock.
                    if (lockInfoBean.getGlobalObject().getId().longValue() == globalObject.getId().longValue()) {
                        unlockingList.remove(c);
                        c--;
                    }
                    c++;
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            }
        }
    }

}

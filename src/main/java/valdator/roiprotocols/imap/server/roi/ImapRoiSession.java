/*
 * Backs IMAP subscription state with a Roi session: folder ids the user has unsubscribed are kept
 * in the inherited table and written to the user's application profile after each change. It also
 * keeps a per-session mailbox table, handed out by getMailBoxHash as the same live instance. The
 * inherited unsubscribe table starts out null, so setUnsubscribeList must be called before any
 * subscription method.
 */
package valdator.roiprotocols.imap.server.roi;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiprotocols.imap.server.ImapSession;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ImapRoiSession, bildet eine RoiSession innerhalb des ImapSession Objects ab.
 * Hier werden unter anderem die Folders und die Folderverbindungen
 * (FolderObjectClientBean - Mailboxes) gehalten. Es wird ebenfalls die
 * Sessionverbindung und die Liste der ungesubscribeten Eintraege (Ordner)
 * gehalten.
 */
public class ImapRoiSession extends ImapSession {

    private SessionController sessionController = null;

    private Hashtable mailboxes = new Hashtable();

    /**
     * @return the sessionController
     */
    public SessionController getSessionController() {
        return sessionController;
    }

    /**
     * @param sessionController
     * the sessionController to set
     */
    public void setSessionController(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    public boolean isUnsubScribed(String id) {

        return unsubscribeList.containsKey(id);
    }

    public void unsubscribe(String id) {
        
        // Only a real change triggers a store; the empty string is a placeholder, since only the
        // keys are read.
        if (!unsubscribeList.containsKey(id)) {
            unsubscribeList.put(id, "");
            storeUnSubScribeList();
        }

    }

    public void subscribe(String id) {

        if (unsubscribeList.containsKey(id)) {
            unsubscribeList.remove(id);
            storeUnSubScribeList();

        }

    }

    /**
     * Joins the keys with commas, e.g. ids 12 and 40 become "12,40" or "40,12", as the table's
     * order is not defined.
     */
    private void storeUnSubScribeList() {
        try {

            String unsubList = "";

            Enumeration enumer = unsubscribeList.keys();
            
            String colon = "";
            while (enumer.hasMoreElements()) {
                String id = ((String) enumer.nextElement());
                
                unsubList += colon + id;
                colon = ",";
            }

            SessionController sessionController = getSessionController();
            AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
            auposf.setWithTransaction(true);
            AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser()
                    .getApplicationUserProfile("roiprotocols", "valdator.roiprotocols.imap.UnSubScribeList");
            boolean create = true;
            // An existing profile entry under this keyword is updated, otherwise a new one is
            // created.
            if (aupocb == null) {
                create = true;
            } else {

                auposf.setGlobalObject(aupocb);
                create = false;

            }
            auposf.setValue(unsubList);
            auposf.setKeyword("valdator.roiprotocols.imap.UnSubScribeList");
            auposf.setApplication("roiprotocols");
            if (create) {
                auposf.create();
            } else {

                auposf.update();
            }

        } catch (Exception e) {
            // Failures are only printed; the in-memory table keeps its change even when the
            // profile was not written.
            e.printStackTrace(System.err);
        }
    }

    public Hashtable getMailBoxHash() {
        return mailboxes;
    }

}

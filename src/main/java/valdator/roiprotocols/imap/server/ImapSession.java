package valdator.roiprotocols.imap.server;

import java.util.Hashtable;

/**
 * ImapSession, bildet eine Session innerhalb des imap Server ab. Da diese natuerlich von der
 * Art der Datenbank abhaengt, wird hier noch keine Implementation gemacht, wir deklarieren
 * allerdings hier schon das Session als genereisches Objekt.
 */
public class ImapSession {

    /* Liste von Folder-ID's die fuer den User nicht angezeigt werden */
    protected Hashtable unsubscribeList = null;

    /**
     * @return the unsubscribeList
     */
    public Hashtable getUnsubscribeList() {
        return unsubscribeList;
    }

    /**
     * @param unsubscribeList
     * the unsubscribeList to set
     */
    public void setUnsubscribeList(Hashtable unsubscribeList) {
        this.unsubscribeList = unsubscribeList;
    }

    /**
     * The base session reports no folder as unsubscribed, and subscribe and unsubscribe do
     * nothing. ImapRoiSession overrides these.
     */
    public boolean isUnsubScribed(String id) {
        return false;
    }

    public void unsubscribe(String id) {
    }

    public void subscribe(String id) {
    }

    /**
     * Returns null here. ImapRoiSession returns its own mailbox table instead.
     */
    public Hashtable getMailBoxHash() {
        return null;
    }

}

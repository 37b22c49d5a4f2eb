package valdator.roiprotocols.imap.server.roi;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SortSpecification;

/**
 * Klasse ImapRoiCache, wird verwendet um die Nachrichten eines Folders im Cache zu halten,
 * Damit diese Nachrichten nicht bei jedem Zugriff ausgelesen werden muessen.
 */
public class ImapRoiCache {

    /**
     * Holt alle nachrichten eines Folder, aus dem Cache oder neu geladen.
     *
     * @param sessionController
     *            die Session, zu der der Cache gehoert
     * @param folder
     *            der Folder
     * @return Array von nachrichten
     * @throws Exception
     *             beim Hohlen der nachrichten
     */
    public GlobalObjectClientBean[] getMailsFromFolderCached(SessionController sessionController, FolderObjectClientBean folder) throws Exception {
        System.err.println("ImapRoiCache.getMailsFromFolderCached :\n folder = " + folder.getAnyFolderPath());
        GlobalObjectClientBean[] mails;

        GenericCache gc = getCache(sessionController);

        // Keyed by folder id. A hit returns the stored array without reloading, so folder changes
        // stay invisible until killCache or expiry.
        mails = (GlobalObjectClientBean[]) gc.get(folder.getId());

        if (mails == null) {
            long t1 = System.currentTimeMillis();
            System.err.println("ImapRoiCache.getMailsFromFolderCached :\n Cache ist nicht belegt und muss neu gef\u00fcllt werden");
            // Items are loaded sorted on ID for the mail class before being cached.
            SortSpecification sortSpec = new SortSpecification(new String[] { MailObjectClientBean.CLASS_NAME },
                    new String[] { "ID" }, new int[] { 2 });

            folder.setSortSpecification(sortSpec);
            mails = folder.getItems();
            System.err.println("ImapRoiCache.getMailsFromFolderCached :\n Ben\u00f6tigte Zeit um den Cache zu f\u00fcllen : " + (System.currentTimeMillis() - t1));
            // A null result is not cached, so the next call loads again.
            if (mails != null) {
                gc.put(folder.getId(), mails);
            }
        }

        return mails;
    }

    /**
     * Drops the cached array of one folder so the next read reloads it from the folder.
     */
    public void killCache(SessionController sessionController, Long folderId) {

        GenericCache gc = getCache(sessionController);
        gc.remove(folderId);

    }

    /**
     * There is one cache per session id, so sessions never see each other's cached mail arrays.
     */
    private GenericCache getCache(SessionController sessionController) {
        return GenericCache.getInstance("ImapCache_" + sessionController.getSessionId(),
                100, 5000, 10000);
    }

}

/*
 * Handles a WebDAV LOCK request inside one transaction. It reads the Depth and Timeout headers
 * into a WebDavLockInfo, then finds the target object by path or creates an empty file for it in
 * its parent folder. The object is locked when the access check passes and no lock is reported.
 * The reply has status 200 or 423 and a prop/lockdiscovery XML body. The transaction is committed
 * only at the end, so any earlier exit leaves rth set and the finally block aborts it.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavLockInfo;
import valdator.roiprotocols.webdav.common.WebDavSession;
import valdator.roiprotocols.webdav.common.WebDavXMLWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LockMethod extends AbstractWebDavMethod {

    /**
     * One hour in seconds, used when Timeout is missing or zero.
     */
    private static final int DEFAULT_TIMEOUT = 60 * 60;
    /**
     * One week in seconds: the upper limit for any timeout, and a duration equal to it selects a
     * hard lock below.
     */
    private static final int MAX_TIMEOUT = 7 * 24 * 60 * 60;

    public void run(WebDavSession webDavSession, HttpServletRequest req, HttpServletResponse resp) throws WebDavException {
        RoiTransactionHandler rth = null;
        try {
            rth = new RoiTransactionHandler();
            rth.begin();
            WebDavFormater wdf = new WebDavFormater();
            WebDavLockInfo lock = new WebDavLockInfo();
            // A Depth of "0" locks only the resource; any other value that is present is stored as
            // INFINITY.
            String depthStr = req.getHeader("Depth");
            if (depthStr == null)
                lock.setDepth(3);
            else if (depthStr.equals("0"))
                lock.setDepth(0);
            else
                lock.setDepth(INFINITY);

            int lockDuration = DEFAULT_TIMEOUT;

            String lockDurationStr = req.getHeader("Timeout");
            if (lockDurationStr == null) {
                lockDuration = DEFAULT_TIMEOUT;
            }
            else {
                // Examples: "Second-900" gives 900; "Second-0" becomes 3600; "Second-2000000" is
                // capped to 604800; "infinity" or a bare value that is not a number gives 604800.
                if (lockDurationStr.startsWith("Second-"))
                    lockDuration = new Integer(lockDurationStr.substring("Second-"
                        .length())).intValue();
                else if (lockDurationStr.equalsIgnoreCase("infinity"))
                    lockDuration = MAX_TIMEOUT;
                else {
                    try {
                        lockDuration = new Integer(lockDurationStr).intValue();
                    }
                    catch (NumberFormatException e) {
                        lockDuration = MAX_TIMEOUT;
                    }
                }
                if (lockDuration == 0)
                    lockDuration = DEFAULT_TIMEOUT;
                // if lockDuration big than 1 week, force to 1 week
                if (lockDuration > MAX_TIMEOUT)
                    lockDuration = MAX_TIMEOUT;
            }
            // After the cap the largest product is 604800 * 1000, which still fits in an int.
            lock.setExpiresAt(System.currentTimeMillis() + lockDuration * 1000);

            webDavSession.getSessionController();
            GlobalObjectClientBean clientBean = getGlobalObjectByPath(webDavSession, getFullPath(webDavSession, req));
            // A missing resource is created as an empty file in its parent folder, with its format
            // chosen from the file name, so the lock has an object to attach to.
            if (clientBean == null) {
                FolderObjectClientBean parentFolder = getParentFolder(webDavSession, req);
                if (parentFolder != null) {
                    String name = getObjectName(webDavSession, req);
                    FileObjectSessionFacade facade = new FileObjectSessionFacade(webDavSession.getSessionController());
                    facade.setWithTransaction(true);
                    facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
                    facade.setDestinationFolder(parentFolder);
                    facade.setFormat(webDavSession.getSessionController().getFormatByFileName(name));
                    clientBean = facade.create();
                }
            }

            // Also reached when the parent folder does not exist either.
            if (clientBean == null) {
                throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
            }

            LockUtils lu = new LockUtils();
            int status = 0;
            // The object is locked only when the access check with 8 passes and LockUtils reports
            // it unlocked; otherwise the response carries 423 (Locked) and the object is left
            // unchanged.
            if (clientBean.checkEffectiveAccess(8)&& lu.checkIsLocked(clientBean) == false) {
                // A duration that reached MAX_TIMEOUT gives a hard lock, whether it came from
                // "infinity", an unparsable value or the cap; shorter ones give a session lock.
                if (lockDuration!=MAX_TIMEOUT)
                    clientBean.lock(GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION);
                else
                    clientBean.lock(GlobalObjectClientBean.LOCKSTATE_HARDLOCK);
                
                status = HttpServletResponse.SC_OK;
            }
            else {
                status = 423;
            }

            lock.addToken(clientBean);

            // On success the owner shown in the lock is the object's owner; on refusal it is the
            // last modifier.
            if (status == HttpServletResponse.SC_OK) {
                lock.setOwner(clientBean.getOwner().getName());
            }
            else {
                lock.setOwner(clientBean.getLastModifier().getName());
            }
            WebDavXMLWriter wdmsw = new WebDavXMLWriter(resp);
            wdmsw.startStatus(status);

            // The token is built from the object id, e.g. id 42 gives "<opaquelocktoken:42>".
            if (status == HttpServletResponse.SC_OK)
                resp.addHeader("Lock-Token", "<opaquelocktoken:" + clientBean.getId().longValue() + ">");
            else
                resp.addHeader("Connection", "close");
            wdmsw.writeStartEndTag("prop", wdmsw.getNamespaceDeclaration(), WebDavXMLWriter.OPENING);
            wdmsw.writeStartEndTag("lockdiscovery", "", WebDavXMLWriter.OPENING);
            lock.toXML(wdmsw, true);
            wdmsw.writeStartEndTag("lockdiscovery", "", WebDavXMLWriter.CLOSING);
            wdmsw.writeStartEndTag("prop", "", WebDavXMLWriter.CLOSING);
            wdmsw.endStatusOK();
            // Clearing rth after the commit keeps the finally block from aborting a committed
            // transaction.
            rth.end();
            rth = null;
        }
        catch (Exception e) {
            // WebDavException statuses pass through unchanged; any other failure becomes 500.
            if (e instanceof WebDavException)
                throw (WebDavException) e;
            e.printStackTrace(System.err);
            throw new WebDavException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        finally {
            if (rth != null) {
                try {
                    rth.abort();
                    rth = null;
                }
                catch (Exception e) {
                    /* nop */
                }
            }
        }
    }

}

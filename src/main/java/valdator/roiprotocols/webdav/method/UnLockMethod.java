/*
 * Removes the lock on the object at the request path for a WebDAV UNLOCK and answers 204. The work
 * runs inside one transaction that is committed only on success. A missing object gives 403, a
 * refused unlock 423, and any other failure 500.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UnLockMethod extends AbstractWebDavMethod {

    public void run(WebDavSession webDavSession, HttpServletRequest req, HttpServletResponse resp) throws WebDavException {
            RoiTransactionHandler rth = null;
            try {
                rth = new RoiTransactionHandler();
                rth.begin();
    
                webDavSession.getSessionController();
                GlobalObjectClientBean clientBean = getGlobalObjectByPath(webDavSession, getFullPath(webDavSession, req));
                
                if (clientBean == null) {
                    throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
                }
    
                // unlock
                LockUtils lu = new LockUtils();
                // The unlock runs only when the access check with 8 passes and LockUtils reports
                // the object as not locked; every other case is refused with 423 (Locked).
                if (clientBean.checkEffectiveAccess(8) && lu.checkIsLocked(clientBean)==false) {
                    clientBean.unlock();
                }
                else {
                    throw new WebDavException(423);
                }
                // rth is cleared only after the commit, so the finally block aborts on every
                // failure path, including the 403 and 423 exits.
                rth.end();
                rth = null;
                resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
            }
            catch (Exception e) {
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

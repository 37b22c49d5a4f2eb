/*
 * Creates a folder for a WebDAV MKCOL request and answers 201. The last path segment becomes the
 * folder name under the request's parent folder, and the new object is put into the path cache.
 * Any failure other than a WebDavException is reported as 403.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MkcolMethod extends AbstractWebDavMethod {
    public void run(WebDavSession webDavSession, HttpServletRequest req, HttpServletResponse resp) throws WebDavException {
        try {

            String name = getObjectName(webDavSession, req);
            FolderObjectClientBean parentFolder = getParentFolder(webDavSession, req);
            // No RoiTransactionHandler is opened here; the facade is told to use a transaction
            // instead.
            FolderObjectSessionFacade facade = new FolderObjectSessionFacade(webDavSession.getSessionController());
            facade.setWithTransaction(true);
            facade.setDestinationFolder(parentFolder);
            facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
            GlobalObjectClientBean clientBean = facade.create();

            // cache fÃ¼llen, damit das neue Objekte abgerufen werden kann
            fillInCache(webDavSession, clientBean, getFullPath(webDavSession, req));

            resp.setStatus(HttpServletResponse.SC_CREATED);
        }
        catch (Exception e) {
            if (e instanceof WebDavException)
                throw (WebDavException) e;
            e.printStackTrace(System.err);
            throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
        }
    }
}

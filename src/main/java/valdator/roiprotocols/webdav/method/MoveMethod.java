/*
 * Moves or renames an object for a WebDAV MOVE request. The Destination header becomes a full path
 * by prefixing the start folder for the servlet path, and a destination equal to the source
 * changes nothing. Otherwise, in one transaction, an existing destination is deleted if Overwrite
 * is true, and the destination folder is resolved. Within the same folder the source goes to
 * ReuseFileHandler or is renamed; between folders it is renamed and moved. In each case the path
 * cache is updated to match, and every successful outcome answers 201.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roiprotocols.common.ReuseFileHandler;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MoveMethod extends AbstractWebDavMethod {

    public void run(WebDavSession webDavSession, HttpServletRequest req, HttpServletResponse resp) throws WebDavException {
        RoiTransactionHandler rth = null;
        try {

            // parseHeader fills hDestination, stOverwrite and hOverwrite, which are read below.
            parseHeader(webDavSession, req);

            String destinationPath = hDestination;
            // e.g. start folder "/root" and Destination "/docs/b.txt" give "/root/docs/b.txt".
            destinationPath = webDavSession.getStartFolder(webDavSession.getServletPath(req)) + destinationPath;

            if (destinationPath.equals(getFullPath(webDavSession, req)) == true) {
                // tu einfach mal nix
            }
            else {

                rth = new RoiTransactionHandler();
                rth.begin();

                GlobalObjectClientBean destObject = getGlobalObjectByPath(webDavSession, destinationPath);
                String destinationParentFolderPath = null;
                FolderObjectClientBean destinationFolder = null;

                // wenn es ein Zielobjekt gibt und ein Overwrite angegeben
                // wurde, wird es gelöscht!
                if (destObject != null) {
                    // Replacing an object requires an Overwrite header that is present and true; a
                    // missing header or a false value gives 403.
                    if (stOverwrite != ST_DEFINED)
                        throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
                    else if (hOverwrite == false)
                        throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
                    // The destination folder is resolved here so it can go into the delete
                    // definition as the parent folder, and it is reused below.
                    destinationParentFolderPath = getParentFolderPathFromFullPath(webDavSession, req, destinationPath);
                    destinationFolder = (FolderObjectClientBean) getGlobalObjectByPath(webDavSession, destinationParentFolderPath);

                    SuperObjectClientBeanDefinition def = destObject.getNewDefinition(webDavSession.getSessionController());
                    def.setSystemOption("parentFolderOfDeleteObject", destinationFolder);
                    // The delete receives its parent folder and the
                    // SetExpirationDateInsteadOfDelete option through the definition's system
                    // options.
                    def.setSystemOption("SetExpirationDateInsteadOfDelete", "");

                    destObject.delete(def);
                    // The deleted path is evicted from the cache so later lookups cannot return
                    // the removed object.
                    deleteFromCache(webDavSession, destinationPath);
                }

                // Zielordner ermitteln
                if (destinationFolder == null) {
                    destinationParentFolderPath = getParentFolderPathFromFullPath(webDavSession, req, destinationPath);
                    destinationFolder = (FolderObjectClientBean) getGlobalObjectByPath(webDavSession, destinationParentFolderPath);
                }

                if (destinationFolder == null)
                    throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);

                GlobalObjectClientBean sourceObject = getGlobalObjectByPath(webDavSession, getFullPath(webDavSession, req));
                if (sourceObject == null)
                    throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);

                String sourceFullPath = getFullPath(webDavSession, req);
                String sourceParentFolderPath = getParentFolderPathFromFullPath(webDavSession, req, sourceFullPath);
                FolderObjectClientBean sourceParentFolder = (FolderObjectClientBean) getGlobalObjectByPath(webDavSession, sourceParentFolderPath);

                // Folder ids are compared, so a source and destination in the same folder take
                // this branch even when only the name changes.
                if (sourceParentFolder.getId().longValue() == destinationFolder.getId().longValue()) {
                    ReuseFileHandler rfh = new ReuseFileHandler(webDavSession.getSessionController());

                    String fromName = this.getObjectNameFromFullPath(sourceFullPath);
                    String toName = this.getObjectNameFromFullPath(destinationPath);
                    String fromPath = sourceParentFolderPath;
                    String toPath = destinationParentFolderPath;

                    String copiedFullPath = rfh.moveFile(fromPath, toPath, fromName, toName);
                    // A null result means ReuseFileHandler did nothing, so the object is renamed
                    // and its cache entry moved from the old path to the new one.
                    if (copiedFullPath == null) {
                        // keine Verbindung hergestellt, Objekt nur umbenennen
                        sourceObject.setName(getObjectNameFromFullPath(destinationPath));

                        deleteFromCache(webDavSession, sourceFullPath);

                        fillInCache(webDavSession, sourceObject, destinationPath);
                    }
                    else {
                        // es wurde eine Verbindung hergestellt und es wurde
                        // kopiert, betroffene Cacheeinträge verwerfen
                        deleteFromCache(webDavSession, sourceFullPath);
                        // All three paths are evicted rather than refilled, so each is looked up
                        // again on next use.
                        deleteFromCache(webDavSession, destinationPath);
                        deleteFromCache(webDavSession, copiedFullPath);

                    }

                }
                else {

                    // node umbennen
                    sourceObject.setName(getObjectNameFromFullPath(destinationPath));

                    // remove und add auf Folder
                    sourceParentFolder.removeItem(sourceObject);
                    // After the move, leaveAcl gives the object the destination folder's ACL.
                    destinationFolder.addItem(sourceObject);

                    // rechte anpassen
                    sourceObject.leaveAcl(destinationFolder.getAcl(), null);

                    // tomcat cache aufrÃ¤umen
                    deleteFromCache(webDavSession, sourceFullPath);

                    // neuen Pfad in den Cache eintragen
                    fillInCache(webDavSession, sourceObject, destinationPath);
                }
                // Committing and then clearing rth keeps the finally block from aborting.
                rth.end();
                rth = null;
            }
            // Also sent when source and destination are equal and nothing was changed.
            resp.setStatus(HttpServletResponse.SC_CREATED);
        }
        catch (Exception e) {
            // Other failures become 403, including a ClassCastException when a parent path
            // resolves to an object that is not a folder.
            if (e instanceof WebDavException)
                throw (WebDavException) e;
            e.printStackTrace(System.err);
            throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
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

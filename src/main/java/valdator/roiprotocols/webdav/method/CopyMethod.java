/*
 * Copies the object at the request path to the Destination header's path inside one repository
 * transaction and answers 201. An existing destination is deleted first, but only when Overwrite
 * is "T". The copy takes its name from the destination path and its ACL from the destination
 * folder, is cached under the destination path, and is added to that folder. Failures other than a
 * WebDavException become 403, and the finally block aborts the transaction unless rth.end() was
 * reached.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CopyMethod extends AbstractWebDavMethod {
    
    public void run(WebDavSession webDavSession, HttpServletRequest req, 
                       HttpServletResponse resp) throws WebDavException
    {
        RoiTransactionHandler rth = null;
        try 
        {

            // parseHeader must run first, because it fills hDestination and the Overwrite fields
            // read below.
            parseHeader(webDavSession, req);

            String destinationPath = hDestination;
            
            
            // hDestination is relative to the servlet path, so the start folder is prepended. With
            // start folder "/root" and "/docs/b.txt" this gives "/root/docs/b.txt", the same form
            // that getFullPath returns.
            destinationPath = webDavSession.getStartFolder(
                    webDavSession.getServletPath( req ) ) + destinationPath;
            
            System.err.println("DestinationPath = "+destinationPath);
            /*
             * do not allow to copy a document onto itself !
             */
            if(destinationPath.equals(getFullPath(webDavSession,req))){
                resp.setStatus(HttpServletResponse.SC_CREATED);
                return;
            }
            
            rth = new RoiTransactionHandler();
            rth.begin();
            
            GlobalObjectClientBean destObject = getGlobalObjectByPath(webDavSession, destinationPath);            
            String destinationParentFolderPath = null;
            FolderObjectClientBean destinationFolder = null;
            
            if (destObject != null)
            {
                // An absent or unrecognised Overwrite header counts as a refusal, just like "F",
                // so an existing destination is replaced only on an explicit "T".
                if(stOverwrite != ST_DEFINED){
                    throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
                }
                
                if(!hOverwrite){
                    throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
                }
                
                destinationParentFolderPath = getParentFolderPathFromFullPath(webDavSession, req, destinationPath);
                destinationFolder   = (FolderObjectClientBean) getGlobalObjectByPath(webDavSession, 
                                                                                 destinationParentFolderPath);
                
                // The old destination is deleted with its parent folder and the expiration-date
                // option set as system options. Its cache entries are then dropped so that later
                // lookups don't return it.
                SuperObjectClientBeanDefinition def = destObject.getNewDefinition(webDavSession.getSessionController());
                def.setSystemOption("parentFolderOfDeleteObject", destinationFolder);
                def.setSystemOption("SetExpirationDateInsteadOfDelete", "");
                destObject.delete(def);

                deleteFromCache(webDavSession, destinationPath);
            }
            
            // Without an existing destination the parent folder is still unknown; a missing parent
            // gives 403.
            if(destinationFolder==null){
                destinationParentFolderPath = getParentFolderPathFromFullPath(webDavSession, req, destinationPath);
                destinationFolder   = (FolderObjectClientBean) getGlobalObjectByPath(webDavSession, 
                                                                                     destinationParentFolderPath);
            }
            
            if (destinationFolder==null)
                throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
            
            GlobalObjectClientBean sourceObject = getGlobalObjectByPath(webDavSession, 
                    getFullPath(webDavSession,req));
            if(sourceObject == null)
                throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
            
            // The source definition is reused with the destination's last segment as name and the
            // destination folder's ACL.
            GlobalObjectClientBeanDefinition defCopy = (GlobalObjectClientBeanDefinition)sourceObject.getDefinition(webDavSession.getSessionController());
            defCopy.setName(getObjectNameFromFullPath(destinationPath));
            defCopy.setAcl(destinationFolder.getAcl());
            
            GlobalObjectClientBean gocbC = (GlobalObjectClientBean)sourceObject.copy(defCopy);
            
            fillInCache(webDavSession, gocbC, destinationPath);
            destinationFolder.addItem(gocbC);
            rth.end();
            // Clearing rth marks the transaction as ended, so the finally block does not abort it.
            rth = null;
            
            resp.setStatus(HttpServletResponse.SC_CREATED);
        } catch(Exception e){
            if ( e instanceof WebDavException )
                throw (WebDavException)e;                
            
            // Any other failure maps to 403 rather than 500.
            throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
        } finally {
            if ( rth != null ) 
            {
                try {
                    rth.abort();
                    rth = null;
                } catch ( Exception e ) { }            	
            }
        }
    }
}

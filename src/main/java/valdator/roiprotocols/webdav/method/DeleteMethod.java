/*
 * Deletes the object at the request path inside a repository transaction and answers 204.
 * ReuseFileHandler.deleteFile gets the first chance. Only when it returns false is the object
 * deleted through a definition that carries its parent folder and the expiration-date option. The
 * path's cache entries are then dropped and the transaction ended. Any failure is answered with a
 * multistatus body that lists the path with 403, and the finally block aborts the still-open
 * transaction.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roiprotocols.common.ReuseFileHandler;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavSession;
import valdator.roiprotocols.webdav.common.WebDavStatus;
import valdator.roiprotocols.webdav.common.WebDavXMLWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteMethod extends AbstractWebDavMethod {

    public void run(WebDavSession webDavSession, HttpServletRequest req, 
                    HttpServletResponse resp) throws WebDavException
    {
        RoiTransactionHandler rth = null;
        try {

            rth = new RoiTransactionHandler();
            rth.begin();
    
            // getFullPath is recomputed for each use below and yields the same path every time.
            GlobalObjectClientBean clientBean = getGlobalObjectByPath(webDavSession, getFullPath(webDavSession,req));
            FolderObjectClientBean	parentFolder = getParentFolder(webDavSession, req);
            ReuseFileHandler rfh = new ReuseFileHandler(webDavSession.getSessionController());
            String parentPath = getParentFolderPathFromFullPath(webDavSession, req, getFullPath(webDavSession,req));
            
            // If deleteFile returns false for a path with no object, clientBean is null and
            // getNewDefinition throws, which leads to the 403 multistatus below.
            if (!rfh.deleteFile( clientBean,
            					 parentPath ) )
            {
                SuperObjectClientBeanDefinition def = clientBean.getNewDefinition(webDavSession.getSessionController());
                def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
                def.setSystemOption("SetExpirationDateInsteadOfDelete", "");
                clientBean.delete(def);            	
            }
            
            deleteFromCache(webDavSession, getFullPath(webDavSession,req));
            
            rth.end();
            rth = null;
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } catch (Exception e) {
            // This catch also receives the 403 that getFullPath throws for ".." paths. The writer
            // then calls getFullPath again, it throws again, and the inner catch turns that into
            // 500.
            try {
                WebDavFormater wdf = new WebDavFormater();
                WebDavXMLWriter wdmsw = new WebDavXMLWriter(resp);
                wdmsw.startMultiStatus();
                wdmsw.writeStartEndTag("response","",WebDavXMLWriter.OPENING);
                wdmsw.writeTag("href",getFullPath(webDavSession,req));
                // The status is built from the writer's HTTP version, the code 403 and its status
                // text.
                wdmsw.writeTag("status", wdmsw.getHttpVersion()+" " + HttpServletResponse.SC_FORBIDDEN + " " 
									     + WebDavStatus.getStatusText(HttpServletResponse.SC_FORBIDDEN));      
                
                wdmsw.writeStartEndTag("response","",WebDavXMLWriter.CLOSING);
                wdmsw.endMultiStatus();            
            } catch (Exception e2) {
                e2.printStackTrace( System.err );
                throw new WebDavException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } finally {
            // Reached with rth still set when anything after begin failed, even though the
            // multistatus body has already been written.
            if ( rth != null ) 
            {
            	try {
	                rth.abort();
	                rth = null;            		
            	} catch (Exception e2) {
				}
            }
        }        
        
    }
}

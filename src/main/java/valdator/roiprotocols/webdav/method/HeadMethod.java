/*
 * Answers HEAD with the status and headers that GET would set, but without a body and without
 * evaluating the conditional headers. The transaction covers only the lookup and is ended before
 * any header is written, so the finally block aborts only when the lookup fails.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavSession;
import valdator.roiprotocols.webdav.common.WebDavStatus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HeadMethod extends AbstractWebDavMethod {

    public void run(WebDavSession webDavSession, HttpServletRequest req, 
                    HttpServletResponse resp) throws WebDavException
    {
        RoiTransactionHandler rth = null;
        try {
        	rth = new RoiTransactionHandler();
			rth.begin();
            GlobalObjectClientBean clientBean = getGlobalObjectByPath(webDavSession, getFullPath(webDavSession,req));
            // Everything below works on the already loaded bean, outside the transaction.
            rth.end();
            rth = null;
            
			if (clientBean==null) {
				// ein 404-Fehler reicht
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND,
							WebDavStatus.getStatusText(HttpServletResponse.SC_NOT_FOUND)+": No object found at "+getFullPath(webDavSession,req));
			} else {
				
				resp.setStatus(HttpServletResponse.SC_OK);
				FormatObjectClientBean format = null;
				if(clientBean instanceof ContentInterface){
                    ContentInterface contentInterface = (ContentInterface)clientBean;
                    format = contentInterface.getFormat();                            
                    resp.addHeader("Content-Type",format.getMimeType());
                    // Content-Length is "0" on this branch, unlike GET, which sends the content
                    // size.
                    resp.addHeader("Content-Length","0");
                    WebDavFormater wddf = new WebDavFormater();
                    resp.addHeader("ETag",wddf.getETagFromObject(clientBean));
                    resp.addHeader("Last-Modified", wddf.formatDateType2(clientBean.getLastModifyDate()));
				}
			}
		} catch (Exception e) {
            // Other failures, such as a null format from getFormat reaching getMimeType, become
            // 500.
            if ( e instanceof WebDavException )
                throw (WebDavException)e;                
            else {
                e.printStackTrace( System.err );
                throw new WebDavException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
		} finally {
            if ( rth != null ) 
            {
            	try {
	                rth.abort();
	                rth = null;            		
            	} catch ( Exception e) {
            		
            	}
            }			
		}
    }

}

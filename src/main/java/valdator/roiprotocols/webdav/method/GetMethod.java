/*
 * Serves the content of the object at the request path inside a repository transaction. A missing
 * object gets 404 with the path in the message. Otherwise checkIfHeaders may end the request with
 * 304 or 412. Objects implementing ContentInterface get Content-Type, Content-Length, ETag and
 * Last-Modified headers followed by their content stream, while other objects answer 200 with no
 * body.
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

import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetMethod extends AbstractWebDavMethod {

    public void run( WebDavSession webDavSession, HttpServletRequest req, 
                    HttpServletResponse resp) throws WebDavException
    {

        RoiTransactionHandler rth = null;
        
        try {
            WebDavFormater wdf = new WebDavFormater();
            rth = new RoiTransactionHandler();
            rth.begin();

            System.err.println("GET FullPath : "+getFullPath(webDavSession,req));
            GlobalObjectClientBean clientBean = getGlobalObjectByPath(webDavSession, getFullPath(webDavSession,req));

            if (clientBean==null) {
                resp.setStatus(HttpServletResponse.SC_NOT_FOUND,
                                WebDavStatus.getStatusText(HttpServletResponse.SC_NOT_FOUND)+": No object found at "+getFullPath(webDavSession,req));
            } else {

                // A false result means the error has already been sent. This return leaves rth
                // set, so the finally block aborts the transaction instead of ending it.
                if(!checkIfHeaders(webDavSession, req, resp, clientBean))
                    return;
                
                resp.setStatus(HttpServletResponse.SC_OK);
                FormatObjectClientBean format = null;
                if(clientBean instanceof ContentInterface){
                    ContentInterface contentInterface = (ContentInterface)clientBean;
                    format = contentInterface.getFormat();    				    			
                    // Headers are added before the output stream is opened and written, because
                    // they cannot be changed once the response is committed.
                    resp.addHeader("Content-Type",format.getMimeType());
                    resp.addHeader("Content-Length",""+contentInterface.getContentSize());
                    WebDavFormater wddf = new WebDavFormater();
                    resp.addHeader("ETag", wdf.getETagFromObject(clientBean));
                    resp.addHeader("Last-Modified", wddf.formatDateType2(clientBean.getLastModifyDate()));
                    InputStream is = contentInterface.getContentStream();
                    OutputStream out = resp.getOutputStream();
                    // Copies in 2048-byte chunks until read returns -1, writing only the i bytes
                    // actually read each time.
                    byte[] buffer = new byte[2048];
                    int i = 0;
                    while((i=is.read(buffer,0,2048))!=-1)
                        out.write(buffer,0,i);

                    is.close();
                    out.close();
                }
            }

            // Also reached after a 404, so a lookup that finds nothing still ends the transaction
            // normally.
            rth.end();
            rth = null;
        } catch (Exception e) {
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
            	} catch(Exception e2){
            	}
            }
        }
    }
}

/*
 * Answers a WebDAV PROPFIND request. A request body, when present, is parsed into a DOM document
 * and passed with the target path to createPropPath; an empty body passes null instead.
 * createPropPath looks up the object (404 if missing), writes a multistatus response with a
 * Content-Location header, and lets GlobalObjectHandler write the property entries.
 */
package valdator.roiprotocols.webdav.method;

import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavSession;
import valdator.roiprotocols.webdav.common.WebDavXMLWriter;
import valdator.roiprotocols.webdav.handler.GlobalObjectHandler;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

public class PropFindMethod extends AbstractWebDavMethod {

    /**
     * Never changed in this class, so run always passes 0 to createPropPath.
     */
    private int depth = 0;
    
    private int DEPTH_0 = 0; // only mentioned File or Directory
    private int DEPTH_1 = 1; // mentioned File or children of selected Directory
    private int DEPTH_INIVINITY = -1; // mentioned object and all descendants of objects
    
    // property menthods
    protected static final int FIND_BY_PROPERTY = 0;
    protected static final int FIND_ALL_PROP = 1;
    protected static final int FIND_PROPERTY_NAMES = 2;
    
    public void run(WebDavSession webDavSession, HttpServletRequest req, HttpServletResponse resp) throws WebDavException {
        try {
            String fullPath = getFullPath(webDavSession, req);
            
            // A body is read only when Content-Length is positive; a request reporting -1 is
            // handled as having no body.
            if (req.getContentLength() > 0) {
                InputStream is = req.getInputStream();
                XMLUtils xu = new XMLUtils();
                Document d = xu.parseXML(new InputStreamReader(is));
                createPropPath(webDavSession, req, resp, depth, fullPath, d);
            }
            else
                createPropPath(webDavSession, req, resp, depth, fullPath, null);
            return;
        }
        catch (Throwable e) {
            if (e instanceof WebDavException)
                throw (WebDavException) e;
            e.printStackTrace(System.err);
            throw new WebDavException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
    
    public void createPropPath(WebDavSession webDavSession, HttpServletRequest req, HttpServletResponse resp, int depth,
        String fullPath, Document props) throws WebDavException {

        try {

            webDavSession.getSessionController();

            GlobalObjectClientBean gocb = null;

            gocb = getGlobalObjectByPath(webDavSession, fullPath);

            if (gocb == null) {
                throw new WebDavException(HttpServletResponse.SC_NOT_FOUND);
            }

            WebDavXMLWriter wdmsw = new WebDavXMLWriter(resp);
            wdmsw.startMultiStatus();

            StringUtils su = new StringUtils();
            // Replaces the first occurrence of the start folder with the servlet path, e.g.
            // "/root/docs/a.txt" with start "/root" and servlet path "/dav" gives
            // "/dav/docs/a.txt".
            String fullServletPath = su.strReplaceFirst(fullPath, webDavSession.getStartFolder(webDavSession.getServletPath(req)),
                webDavSession.getServletPath(req));
            
            WebDavFormater wdf = new WebDavFormater();
            resp.addHeader("Content-Location", wdf.getRequestHost(req) + wdf.encode(fullServletPath));

            // The parent path is derived from the request again rather than from the fullPath
            // argument.
            String path = getParentFolderPathFromFullPath(webDavSession, req, getFullPath(webDavSession, req));
            GlobalObjectHandler goh = new GlobalObjectHandler();

            goh.run(webDavSession, req, gocb, props, wdmsw, path);

            wdmsw.endMultiStatus();
            
            return;

        }
        catch (Exception e) {
            if (e instanceof WebDavException)
                throw (WebDavException) e;
            e.printStackTrace(System.err);
            throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
        }

    }

}

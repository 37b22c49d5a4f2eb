/*
 * Turns a parsed PROPFIND request body into WebDAV response elements on a WebDavXMLWriter passed
 * in by the caller. run looks for a prop, propname or allprop element to pick one of three answer
 * modes, and for prop it collects the bare property names. It then appends the object's name to
 * the path and hands the object to parseProperties, followed by each listed item when the object
 * is a folder. parseProperties writes one response element with an href and one or two propstat
 * groups, then flushes it to the servlet response. run stores the session in a field that
 * generateLockDiscovery reads later, so calls must go through run.
 */
package valdator.roiprotocols.webdav.handler;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavLockInfo;
import valdator.roiprotocols.webdav.common.WebDavSession;
import valdator.roiprotocols.webdav.common.WebDavStatus;
import valdator.roiprotocols.webdav.common.WebDavXMLWriter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes the PROPFIND multistatus entries for one object and, at Depth 1 or infinity, for its
 * direct children.
 */
public class GlobalObjectHandler {

    private GlobalObjectClientBean clientBean = null;

    private Document props = null;

    /**
     * Set by run and read by generateLockDiscovery for the lock owner; it must be assigned before
     * any lock XML is written.
     */
    private WebDavSession webDavSession = null;

    private HttpServletRequest req = null;

    private HttpServletResponse resp = null;

    /**
     * Depth codes returned by getDepth: 0 and 1 match the header values, and -1 stands for
     * infinity.
     */
    private int DEPTH_0 = 0;

    private int DEPTH_1 = 1;

    private int DEPTH_INIVINITY = -1;

    private boolean first = true;

    /**
     * Answer modes chosen in run from the request body and switched on in parseProperties.
     */
    private static final int FIND_BY_PROPERTY = 0;

    private static final int FIND_ALL_PROP = 1;

    private static final int FIND_PROPERTY_NAMES = 2;

    /**
     * rProps may be null, and then every object is answered as for allprop; path is the parent's
     * path, and "/" plus this object's name is appended to it.
     */
    public void run(WebDavSession wds, HttpServletRequest req,
            GlobalObjectClientBean gc, Document rProps,
            WebDavXMLWriter wdmsw, String path) throws Exception {
        this.webDavSession = wds;
        this.req = req;
        this.resp = resp;
        new Hashtable();
        // A missing or unrecognised Depth header is treated as infinity. Infinity is answered like
        // Depth 1 below.
        int depth = getDepth(wds, req);
        Vector properties = null;

        // Kept when the body is null or when no direct child of its root is recognised.
        int type = FIND_ALL_PROP;

        if (rProps != null) {
            Element rootElement = rProps.getDocumentElement();
            NodeList childList = rootElement.getChildNodes();
            Node propNode = null;
            int len = childList.getLength();
            // Only direct children of the root are examined; if several match, the last one
            // decides the mode.
            for (int i = 0; i < len; i++) {
                Node currentNode = childList.item(i);
                switch (currentNode.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        // "allprop" also ends with "prop" and briefly sets FIND_BY_PROPERTY here,
                        // but the allprop test below overrides it; "propname" does not match this
                        // test.
                        if (currentNode.getNodeName().endsWith("prop")) {
                            type = FIND_BY_PROPERTY;
                            propNode = currentNode;
                        }
                        if (currentNode.getNodeName().endsWith("propname")) {
                            type = FIND_PROPERTY_NAMES;
                        }
                        if (currentNode.getNodeName().endsWith("allprop")) {
                            type = FIND_ALL_PROP;
                        }
                        break;
                    }
                }
            }

            // propNode is set whenever this branch runs, because only the prop test sets
            // FIND_BY_PROPERTY and it assigns propNode at the same time.
            if (type == FIND_BY_PROPERTY) {

                properties = new Vector();
                childList = propNode.getChildNodes();
                len = childList.getLength();
                for (int i = 0; i < len; i++) {
                    Node currentNode = childList.item(i);
                    switch (currentNode.getNodeType()) {
                        case Node.ELEMENT_NODE: {
                            String nodeName = currentNode.getNodeName();
                            String propertyName = null;
                            // Everything up to the first colon is dropped, so "D:getetag" becomes
                            // "getetag"; the namespace URI is not checked. A prop element with no
                            // element children gives an empty list.
                            if (nodeName.indexOf(':') != -1) {
                                propertyName = nodeName
                                        .substring(nodeName.indexOf(':') + 1);
                            } else {
                                propertyName = nodeName;
                            }
                            properties.addElement(propertyName);
                            break;
                        }
                    }
                }
            }
        }

        String name = gc.getName();
        // For example, parent "/root" and name "docs" give "/root/docs", and a child "a.txt" is
        // then reported at "/root/docs/a.txt".
        path = path + "/" + name;

        // The object itself is reported in both branches; only the other branch adds its items,
        // and those items are not descended into.
        if (depth == DEPTH_0) {

            parseProperties(wds, req, gc, depth, properties, type, wdmsw, path);

        } else {

            parseProperties(wds, req, gc, depth, properties, type, wdmsw, path);

            // Only FolderObjectClientBean instances list items; any other object gets just its own
            // entry at every depth.
            if (gc instanceof FolderObjectClientBean) {

                String[] sArray = null;

                // If reading the allowed-objects setting from MetaDb throws, sArray stays null and
                // is passed on unchanged.
                try {
                    MetaDb metaDb = wds.getSessionController().getMetaDbInstance();
                    sArray = metaDb.getSimplePropertyValue(
                            "MAIN_MODULE_MANAGEMENT/roiprotocols/webdav/control/AllowedObjects");

                } catch (Throwable th) {
                }

                GlobalObjectClientBean[] gcItems = ((FolderObjectClientBean) gc).getItemsObjectsOnly(
                        sArray);

                if (gcItems != null) {
                    int lenI = gcItems.length;
                    for (int i = 0; i < lenI; i++) {
                        // Null entries are skipped; each item is written with the parent's depth,
                        // property list and mode.
                        if (gcItems[i] != null) {
                            name = gcItems[i].getName();
                            parseProperties(wds, req, gcItems[i], depth, properties, type,
                                    wdmsw, path + "/" + name);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one complete response element for gc and flushes it, so each object's entry reaches
     * the servlet response before the next one is built.
     */
    private void parseProperties(WebDavSession wds, HttpServletRequest req,
            GlobalObjectClientBean gc, int depth, Vector properties, int type,
            WebDavXMLWriter wdmsw, String path) throws Exception {

        WebDavFormater wdf = new WebDavFormater();
        // The DAV: namespace declaration is repeated on every response element.
        wdmsw.writeStartEndTag("response",
                wdmsw.getNamespaceDeclaration(),
                WebDavXMLWriter.OPENING);

        // "HTTP/1.1 200 " followed by the status text for 200; this string closes every 200
        // propstat group.
        String status = new String(wdmsw.getHttpVersion() + " " + HttpServletResponse.SC_OK
                + " " + WebDavStatus.getStatusText(HttpServletResponse.SC_OK));

        String href = getServletFullPath(wds, req, path);

        // The path from getServletFullPath is prefixed with the request host and then encoded to
        // form the href.
        wdmsw.writeTag("href", wdf.getRequestHost(req) + wdf.encode(href));

        long contentLength = 0;
        FormatObjectClientBean format = null;
        // Document status comes from the session controller, not from the bean's class. For a
        // document that is neither a file nor a folder-document bean, contentLength stays 0 and
        // format stays null, so getcontenttype becomes an empty element.
        boolean isDocument = wds.getSessionController().isDocument(gc);

        if (isDocument) {
            if (gc instanceof FileObjectClientBean) {
                contentLength = ((FileObjectClientBean) gc).getContentSize();
                format = ((FileObjectClientBean) gc).getFormat();
            } else if (gc instanceof FolderDocumentObjectClientBean) {
                contentLength = ((FolderDocumentObjectClientBean) gc).getContentSize();
                format = ((FolderDocumentObjectClientBean) gc).getFormat();
            }
        }

        WebDavFormater wddf = new WebDavFormater();

        // Every mode writes one 200 propstat group; only FIND_BY_PROPERTY can add a second group
        // with 404.
        switch (type) {

            case FIND_BY_PROPERTY: {

                // Names that cannot be answered for this object, kept in request order for the 404
                // group.
                Vector propertiesNotFound = new Vector();

                wdmsw.writeStartEndTag("propstat", "",
                        WebDavXMLWriter.OPENING);
                wdmsw.writeStartEndTag("prop", "",
                        WebDavXMLWriter.OPENING);

                if (properties != null) {

                    Enumeration propertiesList = properties.elements();
                    while (propertiesList.hasMoreElements()) {
                        String property = (String) propertiesList.nextElement();

                        if (property.equals("creationdate")) {
                            wdmsw.writeTag("creationdate",
                                    wddf.getISOCreationDate(gc.getCreateDate()));
                        } else if (property.equals("displayname")) {
                            // The encoded name is wrapped in CDATA, except when it is empty,
                            // because writeTag then writes a self-closing element.
                            wdmsw.writeTag("displayname",
                                    wdf.encode(gc.getName()),
                                    true);
                        } else if (property.equals("getcontentlanguage")) {
                            // Content properties apply only to documents; for a collection the
                            // name goes to the 404 group instead of the 200 group.
                            if (isDocument) {
                                wdmsw.writeTag("getcontentlanguage", "");
                            } else {
                                propertiesNotFound.addElement(property);
                            }
                        } else if (property.equals("getcontentlength")) {
                            if (isDocument) {
                                wdmsw.writeTag("getcontentlength", "" + contentLength);
                            } else {
                                propertiesNotFound.addElement(property);
                            }
                        } else if (property.equals("getcontenttype")) {
                            if (isDocument) {
                                wdmsw.writeTag("getcontenttype",
                                        (format == null) ? "" : format.getMimeType());
                            } else {
                                propertiesNotFound.addElement(property);
                            }
                        } else if (property.equals("getetag")) {
                            if (isDocument) {
                                wdmsw.writeTag("getetag",
                                        wdf.getETagFromObject(gc));
                            } else {
                                propertiesNotFound.addElement(property);
                            }
                        } else if (property.equals("getlastmodified")) {
                            if (isDocument) {
                                wdmsw.writeTag("getlastmodified",
                                        wddf.formatDateType2(gc.getLastModifyDate()));
                            } else {
                                propertiesNotFound.addElement(property);
                            }
                        } else if (property.equals("resourcetype")) {
                            // A collection answers with a resourcetype that contains an empty
                            // collection element; a document gets an empty resourcetype.
                            if (!isDocument) {
                                wdmsw.writeStartEndTag("resourcetype", "",
                                        WebDavXMLWriter.OPENING);
                                wdmsw.writeTag("collection", "");
                                wdmsw.writeStartEndTag("resourcetype", "",
                                        WebDavXMLWriter.CLOSING);
                            } else {
                                wdmsw.writeTag("resourcetype", "");
                            }
                        } else if (property.equals("source")) {
                            wdmsw.writeTag("source", "");
                        } else if (property.equals("supportedlock")) {
                            writeSupportedLock(wdmsw);
                        } else if (property.equals("lockdiscovery")) {
                            // When the object is neither locked nor fails the access check, no
                            // lock XML is written and lockdiscovery is reported as not found.
                            if (!generateLockDiscovery(path, wdmsw, gc, depth)) {
                                propertiesNotFound.addElement(property);
                            }
                        } else {
                            // Any other name, such as "quota", is echoed back as an empty element
                            // under the 404 status.
                            propertiesNotFound.addElement(property);
                        }

                    }

                }

                wdmsw.writeStartEndTag("prop", "",
                        WebDavXMLWriter.CLOSING);

                wdmsw.writeTag("status", status);

                wdmsw.writeStartEndTag("propstat", "",
                        WebDavXMLWriter.CLOSING);

                Enumeration propertiesNotFoundList = propertiesNotFound.elements();

                // For example, a folder asked for creationdate and getetag gets creationdate under
                // 200 and <D:getetag /> under 404; this second group is left out when every name
                // was answered.
                if (propertiesNotFoundList.hasMoreElements()) {

                    status = new String(
                            wdmsw.getHttpVersion() + " " + HttpServletResponse.SC_NOT_FOUND +
                            " " + WebDavStatus.getStatusText(HttpServletResponse.SC_NOT_FOUND));

                    wdmsw.writeStartEndTag("propstat", "",
                            WebDavXMLWriter.OPENING);
                    wdmsw.writeStartEndTag("prop", "",
                            WebDavXMLWriter.OPENING);

                    while (propertiesNotFoundList.hasMoreElements()) {
                        wdmsw.writeTag((String) propertiesNotFoundList.nextElement(),
                                "");
                    }

                    wdmsw.writeStartEndTag("prop", "",
                            WebDavXMLWriter.CLOSING);
                    wdmsw.writeTag("status", status);

                    wdmsw.writeStartEndTag("propstat", "",
                            WebDavXMLWriter.CLOSING);
                }

                break;
            }

            case FIND_ALL_PROP: {
                wdmsw.writeStartEndTag("propstat", "",
                        WebDavXMLWriter.OPENING);
                wdmsw.writeStartEndTag("prop", "",
                        WebDavXMLWriter.OPENING);
                wdmsw.writeTag("creationdate",
                        wddf.getISOCreationDate(gc.getCreateDate()));
                wdmsw.writeTag("displayname",
                        wdf.encode(gc.getName()),
                        true);
                // A null value makes writeTag write an empty element, so getcontentlanguage
                // appears for collections and documents alike.
                wdmsw.writeTag("getcontentlanguage", null);

                if (!isDocument) {
                    wdmsw.writeStartEndTag("resourcetype", "",
                            WebDavXMLWriter.OPENING);
                    wdmsw.writeTag("collection", "");
                    wdmsw.writeStartEndTag("resourcetype", "",
                            WebDavXMLWriter.CLOSING);
                } else {
                    wdmsw.writeTag("getlastmodified",
                            wddf.formatDateType2(gc.getLastModifyDate()));
                    wdmsw.writeTag("getetag",
                            wdf.getETagFromObject(gc));
                    wdmsw.writeTag("resourcetype", "");
                    wdmsw.writeTag("getcontentlength", "" + contentLength);
                    wdmsw.writeTag("getcontenttype", (format == null) ? "" : format.getMimeType());
                }

                writeSupportedLock(wdmsw);

                // Unlike prop mode, the result is ignored, and lockdiscovery is simply left out
                // when there is no lock to describe.
                generateLockDiscovery(path, wdmsw, gc, depth);
                wdmsw.writeTag("source", "");

                wdmsw.writeStartEndTag("prop", "",
                        WebDavXMLWriter.CLOSING);
                wdmsw.writeTag("status", status);
                wdmsw.writeStartEndTag("propstat", "",
                        WebDavXMLWriter.CLOSING);

                break;
            }

            // Writes values, not just names: creationdate, displayname and, for documents, the
            // content properties, followed by empty resourcetype, source and lockdiscovery
            // elements. Here resourcetype stays empty even for collections.
            case FIND_PROPERTY_NAMES: {
                wdmsw.writeStartEndTag("propstat", "",
                        WebDavXMLWriter.OPENING);
                wdmsw.writeStartEndTag("prop", "",
                        WebDavXMLWriter.OPENING);
                wdmsw.writeTag("creationdate",
                        wddf.getISOCreationDate(gc.getCreateDate()));
                wdmsw.writeTag("displayname",
                        wdf.encode(gc.getName()),
                        true);

                if (isDocument) {
                    wdmsw.writeTag("getcontentlanguage", null);
                    wdmsw.writeTag("getlastmodified",
                            wddf.formatDateType2(gc.getLastModifyDate()));
                    wdmsw.writeTag("getcontentlength", "" + contentLength);
                    wdmsw.writeTag("getcontenttype", (format == null) ? "" : format.getMimeType());
                    wdmsw.writeTag("getetag",
                            wdf.getETagFromObject(gc));
                }

                wdmsw.writeTag("resourcetype", "");
                wdmsw.writeTag("source", "");
                wdmsw.writeTag("lockdiscovery", "");
                wdmsw.writeStartEndTag("prop", "",
                        WebDavXMLWriter.CLOSING);
                wdmsw.writeTag("status", status);
                wdmsw.writeStartEndTag("propstat", "",
                        WebDavXMLWriter.CLOSING);

                break;
            }
        }

        wdmsw.writeStartEndTag("response", "",
                WebDavXMLWriter.CLOSING);
        // Flushing here empties the writer's buffer, so the next object's response element starts
        // from an empty buffer.
        wdmsw.writeToResponse();

        first = false;
    }

    /**
     * Returns true exactly when lock XML was written; FIND_BY_PROPERTY uses this to decide whether
     * lockdiscovery goes to the 404 group.
     */
    private boolean generateLockDiscovery(String path,
            WebDavXMLWriter wdmsw, GlobalObjectClientBean gc, int depth) throws Exception {
        boolean bRet = false;
        // Lock details are written when the object is locked or when checkEffectiveAccess(2L)
        // returns false.
        if (gc.isLocked() || !gc.checkEffectiveAccess(2L)) {
            bRet = true;
            WebDavLockInfo lock = new WebDavLockInfo();
            lock.addToken(gc);
            lock.setDepth(depth);
            // The owner comes from the logged-in user of the session stored by run.
            lock.setOwner(webDavSession.getSessionController().getLoginUser().getName());
            wdmsw.writeStartEndTag("lockdiscovery", "", WebDavXMLWriter.OPENING);
            lock.toXML(wdmsw, true);
            wdmsw.writeStartEndTag("lockdiscovery", "", WebDavXMLWriter.CLOSING);
        }
        return bRet;
    }

    /**
     * Advertises one lock entry with exclusive scope and write type: nested supportedlock,
     * lockentry, lockscope and locktype elements containing <D:exclusive /> and <D:write />.
     */
    private void writeSupportedLock(WebDavXMLWriter wdmsw) throws Exception {
        wdmsw.writeStartEndTag("supportedlock", "",
                WebDavXMLWriter.OPENING);
        wdmsw.writeStartEndTag("lockentry", "",
                WebDavXMLWriter.OPENING);
        wdmsw.writeStartEndTag("lockscope", "",
                WebDavXMLWriter.OPENING);
        wdmsw.writeTag("exclusive", "");
        wdmsw.writeStartEndTag("lockscope", "",
                WebDavXMLWriter.CLOSING);
        wdmsw.writeStartEndTag("locktype", "",
                WebDavXMLWriter.OPENING);
        wdmsw.writeTag("write", "");
        wdmsw.writeStartEndTag("locktype", "",
                WebDavXMLWriter.CLOSING);
        wdmsw.writeStartEndTag("lockentry", "",
                WebDavXMLWriter.CLOSING);
        wdmsw.writeStartEndTag("supportedlock", "",
                WebDavXMLWriter.CLOSING);
    }

    /**
     * Used by parseProperties to build each href before the host prefix and encoding are added;
     * the start folder and its replacement are both looked up from the request's servlet path.
     */
    public String getServletFullPath(WebDavSession wds,
            HttpServletRequest req, String path) throws Exception {

        StringUtils su = new StringUtils();
        return su.strReplaceFirst(path,
                wds.getStartFolder(wds.getServletPath(req)),
                wds.getServletPath(req));
    }

    /**
     * "0" and "1" must match exactly, and only "infinity" ignores case, so a header of " 1" or "2"
     * falls through and keeps -1.
     */
    private int getDepth(WebDavSession wds, HttpServletRequest req)
            throws WebDavException {
        int depth = DEPTH_INIVINITY;
        String hDepthStr = req.getHeader("Depth");
        if (hDepthStr != null) {
            if ("0".equals(hDepthStr)) {
                depth = DEPTH_0;
            } else if ("1".equals(hDepthStr)) {
                depth = DEPTH_1;
            } else if ("infinity".equalsIgnoreCase(hDepthStr)) {
                depth = DEPTH_INIVINITY;
            }
        }
        return depth;
    }
}

/*
 * Delivers repository documents over HTTP by resolving the request path to a
 * GlobalObjectClientBean and streaming its content. The content can be converted first, for
 * example to PDF through pdfView=true or a ":FORMAT" suffix. The login comes from the session or
 * else from AuthUtil. A Basic-auth login is disconnected after the request, while the shared guest
 * is kept, and a guest that cannot see the object gets a 401 challenge. getPath parses the URL,
 * doGet finds the object and sendFile writes it; a RoiException becomes a localised error page.
 */
package valdator.roiwebui.servlets;

import valdator.commons.string.StringUtils;
import valdator.documentservice.client.common.DocumentServiceWSUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.EditMaskNoAccessActionForm;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RoiDownloadServlet extends HttpServlet {
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        RoiWebUILogin login = null;
        // Declared before the try so the finally block can read it. It stays false for session
        // logins and for the shared guest, which must outlive the request.
        boolean disConnectAfterWork = false;
        try {

            login = RoiWebUILogin.getInstance(request);
            boolean isGuestLogin = false;
            boolean responseSent = false;

            // Check PdfView
            String convertTo = null;
            // pdfView=true forces PDF and takes precedence over a ":FORMAT" suffix in the URL.
            if (request.getParameter("pdfView") != null && request.getParameter("pdfView").equalsIgnoreCase("true")) {
                convertTo = "PDF";
            }

            // Define if it will be checked that object name is equal to url
            boolean nameCheck = false;
            // With nameCheck=true the found object's name must equal, ignoring case, the last URL
            // segment. Only the /id/relPath form sets that name, so for the other forms the check
            // always clears the object.
            if (request.getParameter("nameCheck") != null && request.getParameter("nameCheck").equalsIgnoreCase("true")) {
                nameCheck = true;
            }

            // Checking if no one is connected and Browser send Auth Header
            AuthUtil au = new AuthUtil();
            // A connected session login is used as is and is never disconnected here.
            if (!login.isConnected()) {
                login = au.checkAuthentificationHeader(request);
                // Identity with the shared guest is tested by hashCode; any other result counts as
                // a per-request header login.
                if (AuthUtil.guestLogin != null && login.hashCode() == AuthUtil.guestLogin.hashCode()) {
                    isGuestLogin = true;
                }
                else {
                    // Login Disconnect after Work
                    disConnectAfterWork = true;
                }
            }

            UrlFileInfoBean infoBean = getPath(request);

            if (infoBean == null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            }

            // A ":FORMAT" suffix parsed from the URL applies only when pdfView did not already set
            // a target.
            if (convertTo == null && infoBean.getConvertTo() != null) {
                convertTo = infoBean.getConvertTo();
            }

            GlobalObjectClientBean gocb = null;
            // Starts as the login's controller; a live web service session below can replace it.
            SessionController sessionController = login.getSessionController();

            // Check if a web service session id is present, if so check if
            // this sessioncontroller is valid
            if (request.getParameter("wsSessionId") != null) {
                WebServiceUtils wsu = new WebServiceUtils();
                WebServiceSessionBean wsb = wsu.getWebServiceSession(request.getParameter("wsSessionId"));
                if (wsb != null) {
                    SessionController wsSessionController = (SessionController) wsb.getAttribute("SessionController");
                    try {
                        // The web service controller is used only if isConnected returns without
                        // throwing; otherwise the login's controller stays.
                        wsSessionController.isConnected();
                        sessionController = wsSessionController;
                    }
                    catch (Exception e) {

                    }
                }
            }

            try {
                // The URL takes three forms. "/id/relPath" loads the object by id and resolves
                // relPath from its folder. "/:id" loads by id only. Anything else is looked up as
                // a full path.
                if (infoBean.getId() != null) {
                    if (infoBean.getRelPath() != null) {
                        GlobalObjectClientBean goTmp = sessionController.getGlobalObjectById(new Long(infoBean.getId()));

                        // openDirect=true returns the object with that id and ignores relPath.
                        if (request.getParameter("openDirect") != null && request.getParameter("openDirect").equals("true")) {
                            gocb = goTmp;
                        }
                        else {
                            FolderObjectClientBean[] parent = goTmp.getParents();
                            if (parent == null) {
                                // Object is in no folder, use it directly
                                gocb = goTmp;

                            }
                            else {
                                // Search relativ path (only the first parent
                                // will be used)
                                gocb = sessionController.findGlobalObjectByPath(parent[0], infoBean.getRelPath());
                            }
                        }
                    }
                    else {
                        gocb = sessionController.getGlobalObjectById(new Long(infoBean.getId()));
                    }
                }
                else {
                    gocb = sessionController.findGlobalObjectByPath(infoBean.getFullPath());
                }

                if (gocb != null && nameCheck) {
                    if (!gocb.getName().equalsIgnoreCase(infoBean.getName()))
                        gocb = null;
                }

            }
            catch (Exception e) {

                // Any lookup failure is treated like "not found", so a guest is still challenged
                // below.
                gocb = null;
            }

            // Check auth header only when Guest is the Login
            if (isGuestLogin && gocb == null) {
                // isGuestLogin is true inside this block, so only this branch runs. The 401 with a
                // Basic challenge makes the browser resend the request with credentials, which
                // AuthUtil then reads.
                if (isGuestLogin) {
                    response.setHeader("WWW-Authenticate", "Basic realm=\"ROI WebUI authentification\"");
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "");
                    responseSent = true;
                }
                else if (!isGuestLogin) {
                    response.sendError(HttpServletResponse.SC_FORBIDDEN);
                    responseSent = true;
                }
                else {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND);
                    responseSent = true;
                }
            }

            if (!responseSent) {
                // A non-guest with no object gets 404. A guest only reaches the else branch with a
                // found object.
                if (gocb == null && !isGuestLogin) {
                    if (!responseSent) {
                        response.sendError(HttpServletResponse.SC_NOT_FOUND);
                    }
                }
                else {
                    sendFile(gocb, response, convertTo, request);
                }
            }
        }
        catch (Exception e) {
            Exception ex = e;
            // A RoiException wrapped one level deep is unwrapped so its error key can be used.
            if (ex.getCause() != null && ex.getCause() instanceof RoiException) {
                ex = (Exception) ex.getCause();
            }

            if (ex instanceof RoiException) {
                RoiException roiExc = (RoiException) ex;
                System.err.println("ErrorKey: " + roiExc.getErrorKey());
                try {
                    String key = roiExc.getErrorKey();
                    WebResourcesProperties props = WebResourcesProperties.getInstance();
                    WebContext wContext = WebContext.getInstance(request);
                    String msg = props.getText(wContext.getLocale(), key);

                    // A text equal to the key is treated as missing, and in that case nothing is
                    // sent here.
                    if (msg != null && !msg.equals(key)) {
                        HttpSession sess = WebHelper.getSession(request);
                        sess.setAttribute("ErrorPageErrorMessage", msg);
                        response.sendRedirect("/roiwebui/roiwebui_module/ErrorPage.jsp");
                    }

                }
                catch (Exception msgE) {
                    msgE.printStackTrace(System.err);
                }
            }
            else {
                // Any other exception reaches the container as a ServletException.
                throw new ServletException(ex);
            }
        }
        finally {
            // Runs after a failure too, so a login made only for this download always ends.
            if (disConnectAfterWork) {
                try {
                    login.disconnect();
                }
                catch (Exception e) {

                }
            }
        }

    }

    /**
     * Writes a document's content to the response, converting it first when convertTo is set;
     * non-documents get 400. A conversion writes a temporary file named from the session id and
     * content id, and the finally block deletes that file on every path.
     */
    private void sendFile(GlobalObjectClientBean gocb, HttpServletResponse response, String convertTo, HttpServletRequest request) throws Exception, IOException {
        InputStream is = null;
        File f;
        String tmpName = null;

        try {

            if (gocb.getSessionController().isDocument(gocb)) {
                ContentInterface contentInterface = (ContentInterface) gocb;

                is = contentInterface.getContentStream();

                String filename = gocb.getName();
                String contentType = "";
                FormatObjectClientBean format = contentInterface.getFormat();
                Long docSize = new Long(contentInterface.getContentSize());
                long modifyTime = gocb.getLastModifyDate().getTime();

                if (format != null) {
                    contentType = format.getMimeType();
                }

                // Without a format there is no source extension to convert from, so the stream is
                // dropped and the "not able" page is shown below.
                if (convertTo != null && format == null) {
                    if (is != null) {
                        is.close();
                    }
                    is = null;
                }
                else if (convertTo != null) {
                    // Try to convert
                    // Replace file extension with the target format
                    String extension = format.getExtension();
                    // Example: "report.doc" with convertTo "PDF" becomes "report.PDF", served as
                    // "application/PDF". A name with no dot just gets ".PDF" appended.
                    contentType = "application/" + convertTo;
                    if (filename.lastIndexOf(".") != -1) {
                        filename = filename.substring(0, filename.lastIndexOf("."));
                    }
                    filename += "." + convertTo;

                    // The session id and content id keep concurrent conversions apart. The path is
                    // relative, so the file lands in the process's working directory.
                    tmpName = "tmpconvert_" + gocb.getSessionController().getSessionId() + "_" + contentInterface.getId();
                    File outFile = new File(tmpName);
                    DocumentServiceWSUtils documentService = new DocumentServiceWSUtils();
                    try {

                        // The conversion name is built from both formats; e.g. extension "doc" to
                        // "PDF" gives "convertDOC2PDF".
                        documentService.convertFile(gocb.getSessionController().getMetaDbInstance(), documentService.getDefaultServer(), "convert" + extension.toUpperCase() + "2" + convertTo.toUpperCase(), is, contentInterface.getContentSize(), outFile);

                    }
                    catch (Throwable t) {
                        t.printStackTrace(System.err);
                        // Any conversion failure becomes a plain Exception, which doGet rethrows
                        // as a ServletException.
                        throw new Exception("Error converting Document");
                    }

                    // A missing output file leads to the "not able" page instead of an empty
                    // download.
                    if (outFile.exists()) {
                        is = new FileInputStream(outFile);
                        docSize = new Long(outFile.length());
                    }
                    else {
                        is = null;
                    }

                }

                if (is != null) {
                    // docSize is the stored content size, or the converted file's length after a
                    // conversion.
                    response.setHeader("Content-Length", docSize.toString());
                    response.setContentType(contentType);
                    response.setDateHeader("Last-Modified", modifyTime);
                    response.setHeader("Content-Disposition", "inline; filename=" + URLEncoder.encode(filename));
                    OutputStream out = response.getOutputStream();
                    try {
                        int i = 0;
                        byte[] buffer = new byte[2048];
                        while ((i = is.read(buffer, 0, 2048)) != -1)
                            out.write(buffer, 0, i);
                    }
                    finally {
                        // The nested finally blocks close the output even if closing the input
                        // throws.
                        try {
                            is.close();
                        }
                        finally {
                            out.close();
                        }
                    }
                }
                else if (convertTo != null) {

                    // Reached when there is no stream but a target format: the request is
                    // forwarded to the no-access page with the pdfview NotAble message key.
                    EditMaskNoAccessActionForm actionForm = new EditMaskNoAccessActionForm();
                    actionForm.setMessage("valdator.roiwebui.pdfview.NotAble");
                    request.setAttribute("EditMaskNoAccessActionForm", actionForm);

                    String uri = "/roiwebui_module/EditMaskNoAccess.jsp";
                    RequestDispatcher rd;
                    rd = getServletContext().getRequestDispatcher(uri);
                    rd.forward(request, response);
                }
                else {
                    // Reached when there is no content stream and no conversion was requested.
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                }
                is = null;

            }
            else {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            }

        }
        finally {
            try {
                if (tmpName != null) {
                    f = new File(tmpName);
                    f.delete();
                    f = null;
                }
            }
            catch (Exception closeEx) {

            }

        }

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * Splits the URI after the context and servlet path into id, relative path, full path and
     * conversion suffix. "/ctx/dl/:5" gives id "5". "/ctx/dl/42/docs/a.doc" gives id "42" and
     * relPath "docs/a.doc". "/ctx/dl/docs/a.doc" gives fullPath "/docs/a.doc".
     */
    private UrlFileInfoBean getPath(HttpServletRequest request) {
        UrlFileInfoBean infoBean = new UrlFileInfoBean();
        String sRet = null;
        String contextPath = request.getContextPath();
        String servletName = request.getServletPath();
        String requestURI = request.getRequestURI();
        String servletPath = contextPath + servletName;
        sRet = requestURI.substring(servletPath.length());

        // If url contains /: then the id follows it, e.g. /:5
        if (sRet.lastIndexOf("/:") >= 0) {
            // Taking lastIndexOf means the id is whatever follows the last "/:". This form is not
            // URL-decoded and gets no relPath or suffix.
            sRet = sRet.substring(sRet.lastIndexOf("/:") + 2);
            infoBean.setId(sRet);
        }
        else {
            // Format /id/somepath
            StringUtils stringUtils = new StringUtils();
            String id = stringUtils.getStringFromPos(sRet, "/", 2);
            // Use the first path segment as id if it is numeric
            try {
                // new Long throws for a non-numeric or missing segment, which sends the path to
                // the full-path branch.
                new Long(id);
                // id will realy be used
                infoBean.setId(id);
                // The relative path is URL-decoded, as the full path below.
                sRet = URLDecoder.decode(sRet);
                // Skips the leading "/", the id and the next "/"; for "/42/docs/a.doc" that is
                // substring(4), giving "docs/a.doc".
                infoBean.setRelPath(sRet.substring(id.length() + 2));
            }
            catch (Exception e) {
                // id will not be used
                infoBean.setFullPath(URLDecoder.decode(sRet));
            }
        }

        return infoBean;
    }

    /**
     * Holds the parsed URL parts. Only setRelPath derives name and convertTo, so both stay null
     * for the "/:id" and full-path forms.
     */
    private class UrlFileInfoBean {
        private String id = null;
        private String relPath = null;
        private String fullPath = null;
        private String convertTo = null;
        private String name = null;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRelPath() {
            return relPath;
        }

        public void setRelPath(String relPath) {
            this.relPath = relPath;
            // Anything after the last ":" in the final segment is the conversion target and is cut
            // from both name and relPath. For example, "docs/a.doc:PDF" gives name "a.doc",
            // convertTo "PDF" and relPath "docs/a.doc".
            name = relPath.substring(relPath.lastIndexOf("/") + 1);
            if (name.indexOf(":") != -1) {
                convertTo = name.substring(name.lastIndexOf(":") + 1);
                name = name.substring(0, name.lastIndexOf(":"));
                this.relPath = this.relPath.substring(0, relPath.lastIndexOf(":"));
            }

        }

        public String getFullPath() {
            return fullPath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }

        public String getConvertTo() {
            return convertTo;
        }

        public String getName() {
            return name;
        }
    }

}

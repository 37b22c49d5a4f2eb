package valdator.documentservice.server;

import valdator.commons.utils.TempFile;
import valdator.roiwebui.servlets.WebServiceFileServlet;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.GenericWebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the file transfer of the document-conversion server (see DocumentService) at
 * /dynawebservices/wsfiling: "createTemp" keeps the posted body as a file of the logged-in
 * session and answers its path, "getTemp" sends a file of the document service's session back (and
 * deletes it when asked to). Every other request is the server's own WebServiceFileServlet's.
 */
public class DocumentServiceFileServlet extends WebServiceFileServlet
{
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        String action = request.getParameter("action");
        WebServiceSessionBean session = GenericWebService.getWebServiceSessionBean(request.getParameter("wsSessionId"));
        if ("createTemp".equals(action))
        {
            if (session == null || session.getAttribute(DocumentService.USER_ATTRIBUTE) == null)
            {
                response.sendError(HttpServletResponse.SC_FORBIDDEN, "session is not logged in");
                return;
            }
            File file = TempFile.createTempFile(DocumentService.FILE_TIME_TO_LIVE);
            copy(request.getInputStream(), new FileOutputStream(file));
            DocumentService.addFile(session, file);
            response.setContentType("text/plain");
            response.getOutputStream().write(file.getAbsolutePath().getBytes("UTF-8"));
            return;
        }
        File file = "getTemp".equals(action) ? DocumentService.readableFile(session, request.getParameter("tmpFile")) : null;
        if (file == null || !file.exists())
        {
            super.doGet(request, response);
            return;
        }
        response.setContentType("application/octet-stream");
        response.setContentLength((int) file.length());
        copy(new FileInputStream(file), response.getOutputStream());
        if ("true".equals(request.getParameter("deleteAfterDownload")))
            file.delete();
    }

    private static void copy(InputStream is, OutputStream os) throws IOException
    {
        try
        {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) >= 0)
                os.write(buffer, 0, read);
        }
        finally
        {
            is.close();
            os.close();
        }
    }
}

/*
 * Streams image files from the web application's resources, trying /images/<locale variant>/ first
 * and /images/default/ when the mandator copy is missing. The path after the servlet mapping names
 * the image. A ".." segment in that path or in the variant gets a 404, as does an image found in
 * neither folder. The content type comes from the file extension, and the bytes are copied
 * straight to the response.
 */
package valdator.roiwebui.servlets;

import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageLoaderServlet extends HttpServlet {
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        String imageName = getImageName(request);
        if (hasParentSegment(imageName)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Only the last segment is used for the type and the download name; e.g. "/icons/ok.png"
        // gives "ok.png".
        String fileName = imageName.substring(imageName.lastIndexOf("/") + 1);
        InputStream input = null;
        WebContext webContext = WebContext.getInstance(request);
        if (webContext.getLocale() != null) {
            String mandatorIdent = webContext.getLocale().getVariant();
            if (mandatorIdent != null && mandatorIdent.length() > 0 && !hasParentSegment(mandatorIdent)) {
                try {
                    // The full sub-path, not just fileName, is appended, so subfolders under the
                    // mandator folder are kept.
                    input = getServletContext().getResourceAsStream("/images/" + mandatorIdent + "/" + imageName);

                }
                catch (Exception e) {

                }

            }
        }
        if (input == null) {
            input = getServletContext().getResourceAsStream("/images/default/" + imageName);
        }
        if (input == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        // Only .gif, .jpg and .png are mapped, case-sensitively; any other name is sent with the
        // bare type "image/".
        String mimeType = "image/";
        if (fileName.endsWith(".gif")) {
            mimeType = mimeType + "gif";
        }
        else if (fileName.endsWith(".jpg")) {
            mimeType = mimeType + "jpeg";
        }
        else if (fileName.endsWith(".png")) {
            mimeType = mimeType + "png";
        }

        response.setContentType(mimeType);

        response.setDateHeader("Last-Modified", (new java.util.Date()).getTime());
        // URLEncoder keeps characters such as spaces out of the header raw; e.g. "my pic.png"
        // becomes "my+pic.png".
        response.setHeader("Content-Disposition", "inline; filename=" + URLEncoder.encode(fileName));
        OutputStream out = response.getOutputStream();

        final int bufLen = 1024;
        byte[] buffer = new byte[bufLen];
        int i = 0;
        // A missing image was answered with 404 above, so input is set here.
        while ((i = input.read(buffer, 0, bufLen)) != -1)
            out.write(buffer, 0, i);
        input.close();
        out.close();

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    private String getImageName(HttpServletRequest request) {
        String sRet = null;
        String contextPath = request.getContextPath();
        String servletName = request.getServletPath();
        String requestURI = request.getRequestURI();
        String servletPath = contextPath + servletName;
        sRet = requestURI.substring(servletPath.length());

        return sRet;
    }

    /**
     * Backslashes count as separators, and only a segment exactly equal to ".." matches.
     */
    private static boolean hasParentSegment(String name) {
        String[] parts = name.replace('\\', '/').split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("..")) {
                return true;
            }
        }
        return false;
    }
}

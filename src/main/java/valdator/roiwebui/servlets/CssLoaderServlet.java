/*
 * Serves style sheets by forwarding to a static file under /css. It prefers the folder named by
 * the locale variant of the request's WebContext and falls back to /css/default. The path after
 * the servlet mapping names the sheet, and any ".." segment in it gets a 404.
 */
package valdator.roiwebui.servlets;

import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CssLoaderServlet extends HttpServlet {
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // cssName is the rest of the URI and normally starts with "/", e.g. "/main.css", so the
        // default uri becomes "/css/default/main.css".
        String cssName = getCssName(request);
        if (hasParentSegment(cssName)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        cssName.substring(cssName.lastIndexOf("/") + 1);
        InputStream input = null;
        String uri = null;

        WebContext webContext = WebContext.getInstance(request);
        if (webContext.getLocale() != null) {
            String mandatorIdent = webContext.getLocale().getVariant();
            // The variant is checked for ".." too, because it becomes a folder name in the
            // resource path.
            if (mandatorIdent != null && mandatorIdent.length() > 0 && !hasParentSegment(mandatorIdent)) {
                try {
                    input = getServletContext().getResourceAsStream("/css/" + mandatorIdent + "/" + cssName);
                    uri = "/css/" + mandatorIdent + cssName;

                }
                catch (Exception e) {

                }

            }
        }
        if (input == null) {
            input = getServletContext().getResourceAsStream("/css/default/" + cssName);
            uri = "/css/default" + cssName;
        }
        // The stream only decided which folder to use, so it is closed unread; the forward happens
        // even when neither file exists.
        if (input != null) {
            input.close();
        }

        System.err.println("Forward to " + uri);
        RequestDispatcher rd;
        rd = getServletContext().getRequestDispatcher(uri);
        rd.forward(request, response);

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    private String getCssName(HttpServletRequest request) {
        String sRet = null;
        String contextPath = request.getContextPath();
        String servletName = request.getServletPath();
        String requestURI = request.getRequestURI();
        String servletPath = contextPath + servletName;
        sRet = requestURI.substring(servletPath.length());

        return sRet;
    }

    /**
     * Normalises backslashes to "/" and matches only whole ".." segments: "a/../b.css" gives true,
     * "a..b.css" gives false.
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

/*
 * Builds one style sheet per HTTP session by joining the sheets of every StyleSheetControlBean the
 * configurator returns. The text is cached in the session attribute UserStyleSheet and streamed as
 * text/css on each request. Later requests in the same session reuse the cached text, so changes
 * to the beans show only in new sessions.
 */
package valdator.roiwebui.servlets;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.pagecontrol.beans.StyleSheetControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.StyleSheetControllerConfigurator;
import valdator.webcomponents.common.WebSessionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DynamicCssLoaderServlet extends HttpServlet {

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // A null attribute means this session has not built its sheet yet.
        String userStyleSheet = (String) WebHelper.getSession(request).getAttribute("UserStyleSheet");
        if (userStyleSheet == null) {
            System.err.println("Creating mandator style sheet.");
            StyleSheetControllerConfigurator col = new StyleSheetControllerConfigurator(request);
            Hashtable allStyles = col.getAllStyleSheetControlBeans();
            StringBuffer userStyleSheetBuffer = new StringBuffer();
            // Concatenation order follows the Hashtable's enumeration, which does not keep
            // insertion order.
            for (Enumeration styles = allStyles.elements(); styles.hasMoreElements();) {
                StyleSheetControlBean bean = (StyleSheetControlBean) styles.nextElement();
                userStyleSheetBuffer.append(bean.getStyleSheet());
            }

            // Each ${NoCache} placeholder becomes "nocache=" plus the session id, so URLs built
            // with it differ per session. If the session controller cannot be read, the
            // placeholder is replaced by the empty string.
            String noCache = "";
            try {
                SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
                noCache = "nocache=" + sessionController.getSessionId();

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            userStyleSheet = userStyleSheetBuffer.toString().replaceAll("\\$\\{NoCache\\}", noCache);

            WebHelper.getSession(request).setAttribute("UserStyleSheet", userStyleSheet);
        }

        StringUtils su = new StringUtils();
        InputStream input = su.stringToStream(userStyleSheet);

        response.setContentType("text/css");

        // Last-Modified is always the current time, not the time the sheet was built.
        response.setDateHeader("Last-Modified", (new java.util.Date()).getTime());
        response.setHeader("Content-Disposition", "inline; filename=" + "dynamicstyles.css");
        OutputStream out = response.getOutputStream();

        final int bufLen = 1024;
        byte[] buffer = new byte[bufLen];
        int i = 0;
        // Copies in 1024-byte chunks until read returns -1.
        while ((i = input.read(buffer, 0, bufLen)) != -1)
            out.write(buffer, 0, i);
        input.close();
        out.close();

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

}

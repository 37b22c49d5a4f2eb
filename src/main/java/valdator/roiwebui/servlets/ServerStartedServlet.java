/*
 * Raises a JVM-wide startup flag during servlet initialization, so other code in the same JVM can
 * check it once the container has run init.
 */
package valdator.roiwebui.servlets;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Servlet which sets the System property
 * "valdator.roi.server.Started" =
 * "true"
 */

public class ServerStartedServlet extends HttpServlet {

	public void init(ServletConfig config) throws ServletException {

		super.init(config);

		System.setProperty("valdator.roi.server.Started", "true");

	}

}

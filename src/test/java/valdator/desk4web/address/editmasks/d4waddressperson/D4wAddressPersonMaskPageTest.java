package valdator.desk4web.address.editmasks.d4waddressperson;

import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.RoiServer;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

/**
 * The person's main tab (D4wAddressPersonMainTab.jsp, with the address tab) shows what
 * D4wAddressPersonMainTabLoadAction and D4wAddressDataTabLoadAction put into the form in the form
 * that the save actions read: the date of birth as yyyyMMdd, hasAddressData as a ticked check box
 * sending "true".
 */
class D4wAddressPersonMaskPageTest {

	@Test
	void theMaskShowsTheDateOfBirthAndTheAddressAsTheSaveReadsThem() throws Exception {
		Properties settings = RoiServer.loadSettings();
		settings.setProperty("roi.http.host", "127.0.0.1");
		settings.setProperty("roi.http.port", "0");
		Server server = RoiServer.startWeb(settings);
		try {
			final GenericEditMaskActionForm form = new GenericEditMaskActionForm();
			form.setAttribute("dateOfBirth", new SimpleDateFormat("dd.MM.yyyy").parse("15.03.1980"));
			form.setAttribute("hasAddressData", "true");
			// the tile is included by EditMask.jsp, whose request holds the load action's form
			((WebAppContext) ((ContextHandlerCollection) server.getHandler()).getHandlers()[0]).addServlet(new ServletHolder(new HttpServlet() {
				protected void doGet(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {
					request.setAttribute("GenericEditMaskActionForm", form);
					request.getRequestDispatcher("/roiwebui_module/editmasks/d4waddressperson/D4wAddressPersonMainTab.jsp").include(request, response);
				}
			}), "/personMaskTest");

			URL url = new URL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
					+ settings.getProperty("roi.http.contextPath") + "/personMaskTest");
			String page;
			try (InputStream in = url.openStream()) {
				page = new String(in.readAllBytes(), "UTF-8");
			}
			assertTrue(page.contains("name=\"attribute(dateOfBirth)\" size=\"60\" value=\"19800315\""), page);
			assertTrue(page.contains("<input type=\"checkbox\" name=\"attribute(hasAddressData)\" value=\"true\" checked>"), page);
		} finally {
			server.stop();
		}
	}
}

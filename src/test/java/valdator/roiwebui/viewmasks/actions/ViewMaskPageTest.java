package valdator.roiwebui.viewmasks.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.RoiServer;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

/**
 * The view mask page (ViewMask.jsp) shows what the tab loads put into the form: the paths of the
 * Path tab (a list of PathInfoBean) as rows, the lock state of the General tab (a text key) as its text.
 */
class ViewMaskPageTest {

	@Test
	void aListShowsAsRowsOfItsBeansValuesAndATextKeyAsItsText() throws Exception {
		Properties settings = RoiServer.loadSettings();
		settings.setProperty("roi.http.host", "127.0.0.1");
		settings.setProperty("roi.http.port", "0");
		Server server = RoiServer.startWeb(settings);
		try {
			GenericViewMaskActionForm form = new GenericViewMaskActionForm();
			ArrayList paths = new ArrayList();
			String[] folders = { "Documents/A", "Documents/B" };
			for (int i = 0; i < folders.length; i++) {
				PathInfoBean path = new PathInfoBean();
				path.setPath(folders[i]);
				paths.add(path);
			}
			form.setAttribute("allPaths", paths);
			form.setAttribute("lockInfo", "valdator.roiwebui.viewmask.objectinfo.lockstate.1");
			// the page finds the form by its name in any scope
			((WebAppContext) ((ContextHandlerCollection) server.getHandler()).getHandlers()[0]).getServletContext()
					.setAttribute("GenericViewMaskActionForm", form);

			URL url = new URL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
					+ settings.getProperty("roi.http.contextPath") + "/roiwebui_module/ViewMask.jsp");
			String page;
			try (InputStream in = url.openStream()) {
				page = new String(in.readAllBytes(), "UTF-8");
			}
			assertTrue(page.contains("<td>Documents/A</td>") && page.contains("<td>Documents/B</td>"), page);
			assertTrue(page.contains("<td>locked</td>"), page);
			assertFalse(page.contains("PathInfoBean@"), page);
		} finally {
			server.stop();
		}
	}
}

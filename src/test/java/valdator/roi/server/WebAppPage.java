package valdator.roi.server;

import java.io.InputStream;
import java.net.URL;
import java.util.EnumSet;
import java.util.Map;
import java.util.Properties;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * For the tests of the web UI's pages: a page of the web application (RoiServer.startWeb, on a free
 * port) as it is shown with what the action that forwards to it leaves in the request.
 */
public class WebAppPage {

	public static String show(String path, final Map<String, Object> requestAttributes) throws Exception {
		Properties settings = RoiServer.loadSettings();
		settings.setProperty("roi.http.host", "127.0.0.1");
		settings.setProperty("roi.http.port", "0");
		Server server = RoiServer.startWeb(settings);
		try {
			Filter forward = new Filter() {
				public void init(FilterConfig config) {
				}

				public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, ServletException {
					for (Map.Entry<String, Object> attribute : requestAttributes.entrySet()) {
						request.setAttribute(attribute.getKey(), attribute.getValue());
					}
					chain.doFilter(request, response);
				}

				public void destroy() {
				}
			};
			((WebAppContext) ((ContextHandlerCollection) server.getHandler()).getHandlers()[0]).addFilter(new FilterHolder(forward), path,
					EnumSet.of(DispatcherType.REQUEST));
			try (InputStream in = new URL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
					+ settings.getProperty("roi.http.contextPath") + path).openStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} finally {
			server.stop();
		}
	}
}

package valdator.webcomponents.xmlcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

class XmlControllerTest {

	/** A private section: its text is the setting "text" of the session. */
	public static class TextConfigurator implements XmlConfiguratorInterface {
		public void configure(Node node, XmlController xmlController, HttpServletRequest request, String mandatorIdent,
				boolean isStatic) {
			xmlController.saveConfig("Text", mandatorIdent, "text", node.getTextContent(), isStatic);
		}

		public void performPostTask() {
		}
	}

	private static HttpServletRequest request() {
		final Hashtable attributes = new Hashtable();
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(XmlControllerTest.class.getClassLoader(),
				new Class[] { HttpSession.class }, (p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0])
						: m.getName().equals("setAttribute") ? attributes.put(a[0], a[1]) : null);
		return (HttpServletRequest) Proxy.newProxyInstance(XmlControllerTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session : null);
	}

	private static void write(File file, String text) throws Exception {
		try (FileWriter w = new FileWriter(file)) {
			w.write(text);
		}
	}

	private static Object text(HttpServletRequest request) {
		return XmlController.getInstance(request).getConfig("Text", "", "text", false);
	}

	@Test
	void anEditedFileReachesTheSettingsOfEverySession() throws Exception {
		File home = Files.createTempDirectory("xmlhome").toFile();
		File config = new File(home, "deploy/roi.ear/roiwebui.war/WEB-INF/config");
		config.mkdirs();
		write(new File(config, "ApplicationProperties.xml"), "<ApplicationProperties><ControllerConfiguration>"
				+ "<ControllerName>Text</ControllerName><ControllerClass>" + TextConfigurator.class.getName()
				+ "</ControllerClass><Static>false</Static></ControllerConfiguration></ApplicationProperties>");
		File textFile = new File(config, "Text.xml");
		write(textFile, "<ControllerConfiguration><Text>old</Text></ControllerConfiguration>");
		System.setProperty("jboss.server.home.dir", home.getAbsolutePath());
		XmlController.killCache();
		try {
			HttpServletRequest first = request();
			HttpServletRequest second = request();
			assertEquals("old", text(first));
			assertEquals("old", text(second));

			write(textFile, "<ControllerConfiguration><Text>new</Text></ControllerConfiguration>");
			textFile.setLastModified(textFile.lastModified() + 2000);
			// the check interval has passed: the first session to come sees the change, the other one too
			XmlController.lastCheckTime = 0;
			assertEquals("new", text(first));
			assertEquals("new", text(second));
		} finally {
			XmlController.killCache();
			System.clearProperty("jboss.server.home.dir");
		}
	}
}

package plugin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the browser's Java plug-in, which ran the applets of the web UI's pages (a browser
 * of today runs none). It takes a page as the browser has it, its address and its HTML, and runs
 * the page's applet as the plug-in did: the class of the applet tag's code from the class path,
 * the param tags as its parameters, the page's address as its document base, the applet in a
 * window of its own, then init() and start(). A "javascript:" address that the applet shows
 * (showDocument) runs on the page: a call of one of the page's script functions runs the calls in
 * its body, and a call of the applet's method (document.NAME.method(...), with numbers, strings
 * and true/false as arguments) is made on the applet; other calls are only printed. Closing the
 * window stops and destroys the applet and ends the program.
 *
 * Usage: java -cp "target/classes:$(cat target/runtime-classpath.txt)" plugin.AppletHost PAGE-URL HTML-FILE
 */
public class AppletHost implements AppletStub, AppletContext {

	private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
	private static final Pattern SCRIPT = Pattern.compile("<script\\b[^>]*>(.*?)</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern FUNCTION = Pattern.compile("function\\s+(\\w+)\\s*\\([^)]*\\)\\s*\\{([^{}]*)\\}");
	private static final Pattern CALL = Pattern.compile("([\\w.]+)\\s*\\(");

	private final URL page;
	private final Map<String, String> attributes;
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, String> functions = new HashMap<String, String>();
	private final Map<String, InputStream> streams = new HashMap<String, InputStream>();
	private Applet applet;
	private boolean active = false;

	public AppletHost(URL page, String html) {
		this.page = page;
		Matcher tag = APPLET.matcher(html);
		if (!tag.find()) {
			throw new IllegalArgumentException("the page has no applet");
		}
		attributes = attributes(tag.group(1));
		for (Matcher param = PARAM.matcher(tag.group(2)); param.find();) {
			Map<String, String> p = attributes(param.group(1));
			parameters.put(String.valueOf(p.get("name")).toLowerCase(), p.get("value"));
		}
		for (Matcher script = SCRIPT.matcher(html); script.find();) {
			for (Matcher function = FUNCTION.matcher(script.group(1)); function.find();) {
				functions.put(function.group(1), function.group(2));
			}
		}
	}

	private static Map<String, String> attributes(String tag) {
		Map<String, String> map = new HashMap<String, String>();
		for (Matcher a = ATTRIBUTE.matcher(tag); a.find();) {
			String value = a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4);
			map.put(a.group(1).toLowerCase(), value.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
					.replace("&gt;", ">").replace("&amp;", "&"));
		}
		return map;
	}

	/** Makes the applet, shows it in its window and starts it. */
	public void start() throws Exception {
		String code = attributes.get("code");
		if (code.endsWith(".class")) {
			code = code.substring(0, code.length() - ".class".length());
		}
		applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		Frame frame = new Frame(page.toString());
		frame.add(applet);
		frame.setSize(Math.max(300, size("width")), Math.max(100, size("height")));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				active = false;
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		active = true;
	}

	private int size(String name) {
		try {
			return Integer.parseInt(attributes.get(name));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Runs the calls of a script: the page's functions and the applet's methods. */
	void run(String script) throws Exception {
		Matcher call = CALL.matcher(script);
		int position = 0;
		while (call.find(position)) {
			String target = call.group(1);
			List<Object> arguments = new ArrayList<Object>();
			position = arguments(script, call.end(), arguments);
			String appletPrefix = "document." + attributes.get("name") + ".";
			if (functions.containsKey(target)) {
				run(functions.get(target));
			} else if (target.startsWith(appletPrefix)) {
				invoke(target.substring(appletPrefix.length()), arguments);
			} else {
				System.out.println("AppletHost: not run: " + target + arguments);
			}
		}
	}

	/** Reads the literal arguments of a call from position to its ")", returns the position after it. */
	private static int arguments(String script, int position, List<Object> arguments) {
		while (position < script.length()) {
			char c = script.charAt(position);
			if (c == ')') {
				return position + 1;
			} else if (c == '\'' || c == '"') {
				StringBuilder text = new StringBuilder();
				for (position++; script.charAt(position) != c; position++) {
					char t = script.charAt(position);
					if (t == '\\') {
						t = script.charAt(++position);
						t = t == 'n' ? '\n' : t == 't' ? '\t' : t;
					}
					text.append(t);
				}
				arguments.add(text.toString());
				position++;
			} else if (c == '-' || Character.isLetterOrDigit(c)) {
				int end = position + 1;
				while (end < script.length() && (Character.isLetterOrDigit(script.charAt(end)) || script.charAt(end) == '.')) {
					end++;
				}
				String word = script.substring(position, end);
				arguments.add(word.equals("true") || word.equals("false") ? (Object) Boolean.valueOf(word)
						: word.indexOf('.') >= 0 ? (Object) Double.valueOf(word) : (Object) Long.valueOf(word));
				position = end;
			} else {
				position++;
			}
		}
		return position;
	}

	/** Calls the applet's public method of that name and number of arguments, as the page's script did. */
	private void invoke(String name, List<Object> arguments) throws Exception {
		for (Method method : applet.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(name) && types.length == arguments.size()) {
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					Object value = arguments.get(i);
					values[i] = types[i] == int.class ? (Object) Integer.valueOf(((Number) value).intValue())
							: types[i] == double.class ? (Object) Double.valueOf(((Number) value).doubleValue())
							: types[i] == String.class ? String.valueOf(value) : value;
				}
				method.invoke(applet, values);
				return;
			}
		}
		throw new NoSuchMethodException(name + arguments);
	}

	// AppletStub

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		try {
			return new URL(page, attributes.containsKey("codebase") ? attributes.get("codebase") : ".");
		} catch (Exception e) {
			return page;
		}
	}

	public String getParameter(String name) {
		return parameters.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return name.equals(attributes.get("name")) ? applet : null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	/** A "javascript:" address runs on the page, as the browser ran it, after the applet's call. */
	public void showDocument(URL url, String target) {
		if (url.getProtocol().equalsIgnoreCase("javascript")) {
			final String script = url.toString().substring("javascript:".length());
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						AppletHost.this.run(script);
					} catch (Exception e) {
						e.printStackTrace(System.err);
					}
				}
			});
		} else {
			System.out.println("AppletHost: show " + url + " in " + target);
		}
	}

	public void showStatus(String status) {
		System.out.println("AppletHost: " + status);
	}

	public void setStream(String key, InputStream stream) throws IOException {
		streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return streams.get(key);
	}

	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}

	public static void main(String[] args) throws Exception {
		// the browser took "javascript:" addresses; Java's URL knows no such protocol
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equalsIgnoreCase("javascript") ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) throws IOException {
				throw new IOException("a script runs on the page: " + url);
			}
		});
		String html = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		new AppletHost(new URL(args[0]), html).start();
	}
}

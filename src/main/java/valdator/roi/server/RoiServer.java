package valdator.roi.server;

import container.ejb.EjbContainer;
import container.ejb.LocalUserTransaction;
import container.ejb.TransactionDataSource;
import container.jms.ManagedConnectionFactory;
import container.naming.MemoryContextFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.spi.ObjectFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletMapping;
import org.eclipse.jetty.webapp.WebAppContext;

import com.mysql.cj.jdbc.MysqlDataSource;

/**
 * Starts the server in one JVM, doing what the application server did: the message broker, the
 * naming context with the database, the JMS factory and destinations and the beans' homes, the
 * message-driven beans, the MBean services (registered with the platform MBeanServer and
 * started) and the web applications (the web UI and the SOAP web services).
 * Settings: roiserver.properties on the class path; a system property of the same name
 * overrides a value there.
 */
public class RoiServer {

	public static final String SETTINGS = "roiserver.properties";

	public static final String DEPLOYMENT = "ejb-deployment.properties";

	public static final String SERVICES = "roi-services.list";

	private Properties settings;

	private BrokerService broker;

	private EjbContainer container;

	private Vector services = new Vector();

	private Server web;

	public RoiServer(Properties settings) {
		this.settings = settings;
	}

	public static void main(String[] args) throws Exception {
		final RoiServer server = new RoiServer(loadSettings());
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
		server.start();
		server.web.join();
	}

	public static Properties loadSettings() throws Exception {
		Properties settings = new Properties();
		InputStream in = RoiServer.class.getClassLoader().getResourceAsStream(SETTINGS);
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		for (Enumeration names = settings.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
		}
		return settings;
	}

	public void start() throws Exception {
		setServerHome(settings);
		broker = startBroker(settings);
		Context context = MemoryContextFactory.getRoot();
		bindResources(context, settings);
		container = new EjbContainer(context);
		System.err.println("EJBs deployed: " + container.deploy(DEPLOYMENT));
		startServices();
		web = startWeb(settings);
		System.err.println("ROI server started: http://" + settings.getProperty("roi.http.host") + ":"
				+ settings.getProperty("roi.http.port") + settings.getProperty("roi.http.contextPath") + "/");
	}

	public void stop() {
		try {
			if (web != null) {
				web.stop();
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
		for (int i = services.size() - 1; i >= 0; i--) {
			ObjectName name = (ObjectName) services.elementAt(i);
			try {
				mbeanServer.invoke(name, "stop", new Object[0], new String[0]);
				mbeanServer.unregisterMBean(name);
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		services.clear();
		if (container != null) {
			container.close();
		}
		try {
			if (broker != null) {
				broker.stop();
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * The server's home folder, which the application server gave as jboss.server.home.dir: its
	 * deploy/roi.ear/config holds the configuration that the code reads there.
	 */
	public static void setServerHome(Properties settings) {
		if (System.getProperty("jboss.server.home.dir") == null) {
			System.setProperty("jboss.server.home.dir", new File(settings.getProperty("roi.server.home")).getAbsolutePath());
		}
	}

	/**
	 * The embedded, non-persistent JMS broker; reached in this JVM as vm://brokerName.
	 */
	public static BrokerService startBroker(Properties settings) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName(settings.getProperty("roi.jms.brokerName"));
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		String connector = settings.getProperty("roi.jms.connector", "");
		if (connector.length() > 0) {
			broker.addConnector(connector);
		}
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	/**
	 * Binds what the code looks up besides the beans: the database, the UserTransaction, the JMS
	 * connection factories (the plain one, and the managed one of the beans' resource reference)
	 * and the topics and queues by name.
	 */
	public static void bindResources(Context context, Properties settings) throws Exception {
		MysqlDataSource dataSource = new MysqlDataSource();
		dataSource.setUrl(settings.getProperty("roi.db.url"));
		dataSource.setUser(settings.getProperty("roi.db.user"));
		dataSource.setPassword(settings.getProperty("roi.db.password"));
		context.rebind("java:comp/env/jdbc/RoiMySql", new TransactionDataSource(dataSource));
		context.rebind("UserTransaction", LocalUserTransaction.getInstance());

		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
				"vm://" + settings.getProperty("roi.jms.brokerName") + "?create=false");
		context.rebind("java:/ConnectionFactory", factory);
		context.rebind("java:comp/env/jms/MyTopicConnection", ManagedConnectionFactory.wrap(factory));
		ObjectFactory topics = new ObjectFactory() {
			public Object getObjectInstance(Object name, javax.naming.Name n, Context c, java.util.Hashtable env) {
				return new ActiveMQTopic((String) name);
			}
		};
		context.rebind("topic", topics);
		context.rebind("java:comp/env/jms", topics);
		context.rebind("queue", new ObjectFactory() {
			public Object getObjectInstance(Object name, javax.naming.Name n, Context c, java.util.Hashtable env) {
				return new ActiveMQQueue((String) name);
			}
		});
	}

	/**
	 * Registers each service of the list with the platform MBeanServer, sets the attributes the
	 * list gives it and calls start(). A line is "class [Attribute=value ...]"; a class that
	 * cannot be loaded is reported and left out.
	 */
	private void startServices() throws Exception {
		MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
		InputStream in = RoiServer.class.getClassLoader().getResourceAsStream(SERVICES);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				StringTokenizer tokens = new StringTokenizer(line.trim());
				if (!tokens.hasMoreTokens() || line.trim().startsWith("#")) {
					continue;
				}
				String className = tokens.nextToken();
				try {
					Object service = Class.forName(className).newInstance();
					ObjectName name = new ObjectName("valdator.roi:service="
							+ className.substring(className.lastIndexOf('.') + 1));
					mbeanServer.registerMBean(service, name);
					MBeanAttributeInfo[] attributes = mbeanServer.getMBeanInfo(name).getAttributes();
					while (tokens.hasMoreTokens()) {
						String setting = tokens.nextToken();
						String attribute = setting.substring(0, setting.indexOf('='));
						String value = setting.substring(setting.indexOf('=') + 1);
						for (int i = 0; i < attributes.length; i++) {
							if (attributes[i].getName().equals(attribute)) {
								mbeanServer.setAttribute(name, new Attribute(attribute,
										"long".equals(attributes[i].getType()) ? (Object) Long.valueOf(value) : value));
							}
						}
					}
					mbeanServer.invoke(name, "start", new Object[0], new String[0]);
					services.addElement(name);
				} catch (Throwable t) {
					System.err.println("Service not started: " + className + " (" + t + ")");
				}
			}
		} finally {
			reader.close();
		}
		System.err.println("Services started: " + services);
	}

	/**
	 * Jetty with JSP support, serving the web application folder.
	 */
	public static Server startWeb(Properties settings) throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost(settings.getProperty("roi.http.host"));
		connector.setPort(Integer.parseInt(settings.getProperty("roi.http.port")));
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext(settings.getProperty("roi.webapp"),
				settings.getProperty("roi.http.contextPath"));
		webapp.setParentLoaderPriority(true);
		// the tag libraries of the jars on the class path (Struts' among them)
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*\\.jar$");
		webapp.addBean(new ServletContextHandler.Initializer(webapp, new JettyJasperInitializer()));
		webapp.setServletHandler(new ServletHandler() {
			/**
			 * Leaves out the servlets of web.xml whose classes cannot be loaded.
			 */
			protected synchronized void doStart() throws Exception {
				Vector servlets = new Vector();
				Vector names = new Vector();
				ServletHolder[] holders = getServlets();
				for (int i = 0; i < holders.length; i++) {
					try {
						if (holders[i].getClassName() != null) {
							Class.forName(holders[i].getClassName(), false, Thread.currentThread().getContextClassLoader());
						}
						servlets.addElement(holders[i]);
						names.addElement(holders[i].getName());
					} catch (Throwable t) {
						System.err.println("Servlet not started: " + holders[i].getName() + " (" + t + ")");
					}
				}
				Vector mappings = new Vector();
				ServletMapping[] all = getServletMappings();
				for (int i = 0; all != null && i < all.length; i++) {
					if (names.contains(all[i].getServletName())) {
						mappings.addElement(all[i]);
					}
				}
				setServlets((ServletHolder[]) servlets.toArray(new ServletHolder[servlets.size()]));
				setServletMappings((ServletMapping[]) mappings.toArray(new ServletMapping[mappings.size()]));
				super.doStart();
			}
		});
		// the SOAP web services, a web application of their own at /dynawebservices (where their
		// callers look for /call, /wsfiling and /wsdl/*), in the folder beside the web UI's
		WebAppContext webservices = new WebAppContext(settings.getProperty("roi.webapp") + "-dynawebservices", "/dynawebservices");
		webservices.setParentLoaderPriority(true);
		server.setHandler(new ContextHandlerCollection(new ContextHandler[] { webapp, webservices }));
		server.start();
		return server;
	}
}

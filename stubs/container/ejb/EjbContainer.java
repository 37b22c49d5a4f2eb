package container.ejb;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.ejb.MessageDrivenBean;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.Context;

/**
 * Stands in for the application server's EJB deployer. It reads a deployment list, a properties
 * resource whose lines are
 * <pre>
 *   JNDI name = bean class, home interface [, RequiresNew]   (session and entity beans)
 *   destination JNDI name = bean class                       (message-driven beans)
 * </pre>
 * RequiresNew: each call of the bean runs in a transaction of its own, which commits when the
 * call returns, whatever transaction its caller has.
 * binds a home for each session or entity bean under its name, and subscribes each
 * message-driven bean to its destination through the connection factory bound under
 * CONNECTION_FACTORY. A line whose classes cannot be loaded is reported and left out.
 */
public class EjbContainer {

	public static final String CONNECTION_FACTORY = "java:/ConnectionFactory";

	private final Context context;

	private final List connections = new ArrayList();

	public EjbContainer(Context context) {
		this.context = context;
	}

	/**
	 * Deploys the beans of the list; gives the names deployed.
	 */
	public List deploy(String resource) throws Exception {
		Properties list = new Properties();
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalArgumentException("no deployment list " + resource);
		}
		try {
			list.load(in);
		} finally {
			in.close();
		}
		List deployed = new ArrayList();
		for (Enumeration names = list.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			StringTokenizer classes = new StringTokenizer(list.getProperty(name), " ,");
			try {
				Class beanClass = Class.forName(classes.nextToken());
				if (MessageDrivenBean.class.isAssignableFrom(beanClass)) {
					subscribe((Destination) context.lookup(name), beanClass);
				} else {
					Class homeInterface = Class.forName(classes.nextToken());
					bind(name, beanClass, homeInterface, classes.hasMoreTokens() && classes.nextToken().equals("RequiresNew"));
				}
				deployed.add(name);
			} catch (Throwable t) {
				System.err.println("EJB not deployed: " + name + " (" + t + ")");
			}
		}
		return deployed;
	}

	public void bind(String jndiName, Class beanClass, Class homeInterface, boolean requiresNew) throws Exception {
		context.rebind(jndiName, new BeanHome(jndiName, beanClass, homeInterface, requiresNew).getHome());
	}

	/**
	 * Creates one instance of the message-driven bean and has it receive each message sent to the
	 * destination.
	 */
	public void subscribe(Destination destination, Class beanClass) throws Exception {
		MessageDrivenBean bean = (MessageDrivenBean) beanClass.newInstance();
		bean.setMessageDrivenContext(new BeanContext(null));
		beanClass.getMethod("ejbCreate", new Class[0]).invoke(bean, new Object[0]);
		ConnectionFactory factory = (ConnectionFactory) context.lookup(CONNECTION_FACTORY);
		Connection connection = factory.createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(destination).setMessageListener((MessageListener) bean);
		connection.start();
		connections.add(connection);
	}

	/**
	 * Stops the message-driven beans' deliveries.
	 */
	public void close() {
		for (int i = 0; i < connections.size(); i++) {
			try {
				((Connection) connections.get(i)).close();
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		connections.clear();
	}
}

package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import container.ejb.EjbContainer;
import container.naming.MemoryContextFactory;

import java.util.Properties;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.interfaces.home.EventAgentHome;
import valdator.roi.ejb.interfaces.remote.EventAgentRemote;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.server.RoiServer;

/**
 * A home looked up by its JNDI name reaches its bean through the container stand-in, set up as
 * the start sets it up (without database and network: the broker is reached in this JVM).
 */
class EJBHomeHolderTest {

	@Test
	void eventSentThroughTheLookedUpBeanReachesASubscriber() throws Exception {
		Properties settings = RoiServer.loadSettings();
		settings.setProperty("roi.jms.connector", "");
		BrokerService broker = RoiServer.startBroker(settings);
		try {
			RoiServer.bindResources(MemoryContextFactory.getRoot(), settings);
			new EjbContainer(MemoryContextFactory.getRoot()).deploy(RoiServer.DEPLOYMENT);
			final Vector received = new Vector();
			MessageUtils mu = new MessageUtils();
			MessageConnectionHolder holder = mu.registerSubScriber(new MessageListener() {
				public void onMessage(Message message) {
					try {
						received.add(message.getObjectProperty("value"));
					} catch (Exception e) {
						received.add(e);
					}
				}
			}, "homeHolderTestListener");

			EventAgentHome home = (EventAgentHome) EJBHomeHolder.getHome("ejb/EventAgent");
			EventAgentRemote agent = home.create();
			MessageBean event = new MessageBean();
			event.setObjectProperty("value", Long.valueOf(42));
			// transacted, as the code's events are: sent with the bean's work
			agent.sendEvent("homeHolderTestListener", event, true);
			agent.remove();

			for (int i = 0; i < 50 && received.isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals(Long.valueOf(42), received.isEmpty() ? null : received.get(0));
			mu.finallyUnregisterSubScriber(holder);
		} finally {
			broker.stop();
		}
	}
}

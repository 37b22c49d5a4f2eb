package valdator.roi.ejb.messaging.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import container.naming.MemoryContextFactory;
import valdator.roi.ejb.common.EJBHomeHolder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.naming.Context;
import javax.naming.spi.ObjectFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.jupiter.api.Test;

class MessageUtilsTest {

	@Test
	void anEventReachesTheSubscribersOfItsTopicWhichCloseOnlyWhenNoCommitIsOpen() throws Exception {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
				"vm://messageUtilsTest?broker.persistent=false&broker.useJmx=false");
		ObjectFactory topics = new ObjectFactory() {
			public Object getObjectInstance(Object name, javax.naming.Name n, Context c, java.util.Hashtable env) {
				return new ActiveMQTopic((String) name);
			}
		};
		Context context = MemoryContextFactory.getRoot();
		context.rebind("java:/ConnectionFactory", factory);
		context.rebind("java:comp/env/jms/MyTopicConnection", factory);
		context.rebind("topic", topics);
		context.rebind("java:comp/env/jms", topics);
		// homes and factories that an earlier test of this JVM looked up are cached
		EJBHomeHolder.ejbHomeHolder = null;

		LinkedBlockingQueue received = new LinkedBlockingQueue();
		MessageUtils mu = new MessageUtils();
		MessageConnectionHolder holder = mu.registerSubScriber(m -> received.add(m), "testListener");
		MessageBean event = new MessageBean();
		event.setObjectProperty("value", Long.valueOf(42));
		mu.sendThroughEJB("testListener", event, false);
		Message message = (Message) received.poll(10, TimeUnit.SECONDS);
		assertNotNull(message);
		assertEquals(Long.valueOf(42), message.getObjectProperty("value"));

		// the subscriber is closed by DeRegisterJMSService's call, and not while a commit is open
		mu.unregisterSubScriber(holder);
		TransactionController.beginCommit();
		TransactionController.handleJMSDisconnect();
		assertNotNull(JmsHolder.getConnection(holder.getJmsId()));
		TransactionController.endCommit();
		TransactionController.handleJMSDisconnect();
		assertNull(JmsHolder.getConnection(holder.getJmsId()));
		assertThrows(javax.jms.IllegalStateException.class, () -> holder.getTopicSession().createTopic("x"));
	}
}

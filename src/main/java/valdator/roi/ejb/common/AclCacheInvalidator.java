package valdator.roi.ejb.common;

import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * This is the server help class. If a ACL changed then all Client-Cache would be spoiled. This class receives this
 * event via JMS and inform the ACL-Cache.
 * 
 * 
 */
public class AclCacheInvalidator //NOSONAR keine getter/setter-Klasse
		implements MessageListener, JMSEventListenerInterface
{
	private JMSEventListenerBean jmsBean = null;

	private JMSEventController eventController = null;

	/**
	 * Static and public, so setting it affects every instance. The next message then drops the
	 * subscription and is not processed.
	 */
	public static boolean killTest = false;

	private MessageConnectionHolder messageConnectionHolder = null;

	/**
	 * The Construktor
	 */
	public AclCacheInvalidator() // NOSONAR 
	{
		try
		{
			// Subscribes before registering the listener bean. Errors are only printed, so the
			// object is still constructed when either step fails.
			connectEvents();

			jmsBean = new JMSEventListenerBean();
			// The hash code makes the id distinct per instance, so checkMyEvent can tell instances
			// apart.
			jmsBean.setId("AclCacheInvalidator_" + this.hashCode());
			jmsBean.setJmsEventListener(this);
	
			// Let the eventController know the listener for the events.
			eventController = JMSEventController.getInstance();
			eventController.registerListener(jmsBean);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	private void connectEvents()
	{
		try
		{
			MessageUtils messageUtils = new MessageUtils();
			messageConnectionHolder = messageUtils.registerSubScriber(this, "updateObjectListener");
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	private void disconnectEvents()
	{
		try
		{
			MessageUtils mu = new MessageUtils();
			mu.unregisterSubScriber(messageConnectionHolder);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	/**
	 * This method reconnects the subscription to the event topic
	 */
	public void reconnectEvent()
	{
		// Disconnect runs first, so the old holder is released before connectEvents replaces it.
		disconnectEvents();
		connectEvents();
	}

	/**
	 * This method sends an event to all other ACL invalidators
	 */
	public void sendCheckEvent()
	{
		// Sent on the same topic this instance subscribes to.
		eventController.sendMyEvent(jmsBean, "updateObjectListener");
	}

	/**
	 * This method receives the events from other servers
	 */
	public void onMessage(Message msg) //NOSONAR
	{
		if (killTest)
		{
			System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
			disconnectEvents();
			return;
		}

		// Messages that checkMyEvent matches to this bean are skipped. Only other senders' events
		// remove cache entries.
		if (!eventController.checkMyEvent(jmsBean, msg))
		{
			try
			{
				// Get ID
				Long id = (Long)msg.getObjectProperty("value");

				// Remove ACL Cache
				AclUserResolverCache aclCache = AclUserResolverCache.getInstance();
				aclCache.removeAcl(id);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}

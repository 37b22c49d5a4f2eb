/*
 * Caches PropertyBundleObjectClientBean objects by property name for one session and evicts
 * entries when a delete event arrives over JMS. getInstance keeps one cache per session id inside
 * a GenericCache. The constructor subscribes the instance to deletePropertyObjectListener and
 * registers it with the JMSEventController. onMessage evicts the named entry only for messages
 * that checkMyEvent does not claim for this instance's jmsBean.
 */
package valdator.roi.ejb.common;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.PropertyBundleObjectClientBean;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.MessageListener;

public class PropertyBundleCache implements MessageListener,
		JMSEventListenerInterface {
	private Hashtable propertyObjectCache = new Hashtable();
	private MessageConnectionHolder messageConnectionHolder = null;
	private JMSEventListenerBean jmsBean = null;
	private JMSEventController eventController = null;
	/**
	 * When set, each instance that receives a message drops its subscription and ignores that
	 * message.
	 */
	public static boolean killTest = false;

	/**
	 * Failures are printed, not thrown, so construction always completes.
	 */
	public PropertyBundleCache() {
		try {
			connectEvents();

			jmsBean = new JMSEventListenerBean();
			// The id includes hashCode so that instances are told apart.
			jmsBean.setId(new StringBuffer().append("PropertyBundleCache_")
					.append(hashCode()).toString());
			jmsBean.setJmsEventListener(this);

			eventController = JMSEventController.getInstance();
			eventController.registerListener(jmsBean);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Diese methode liefert eine User/Sessionspezifische Instanz des
	 * PropertyBundleCache Objektes
	 */
	public static PropertyBundleCache getInstance(
			SessionController sessionController) throws Exception {
		// The GenericCache name includes the session id, so each session gets its own cache
		// instance.
		GenericCache gc = GenericCache.getInstance(new StringBuffer().append(
				"PropertyCache_").append(sessionController.getSessionId())
				.toString(), 1000, 10000, 600000);
		PropertyBundleCache cache = (PropertyBundleCache) gc
				.get("PropertyBundleCache");

		if (cache == null) {
			cache = new PropertyBundleCache();
			gc.put("PropertyBundleCache", cache);
		}

		return cache;
	}

	private void connectEvents() {
		try {
			MessageUtils messageUtils = new MessageUtils();
			messageConnectionHolder = messageUtils.registerSubScriber(this,
					"deletePropertyObjectListener");
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	private void disconnectEvents() {
		try {
			MessageUtils mu = new MessageUtils();
			mu.unregisterSubScriber(messageConnectionHolder);
		} catch (Exception e) {
		}
	}

	/**
	 * Drops and re-creates the JMS subscription, ignoring errors while dropping it.
	 */
	public void reconnectEvent() {
		disconnectEvents();
		connectEvents();
	}

	public void sendCheckEvent() {
		eventController.sendMyEvent(jmsBean, "deletePropertyObjectListener");
	}

	public void finalize() {
		disconnectEvents();
	}

	public void onMessage(Message message) {
		if (killTest) {
			System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
			disconnectEvents();

			return;
		}

		// Only a message not claimed by checkMyEvent is read; its value property names the entry
		// to evict, and a name that is not in the cache is ignored.
		if (!eventController.checkMyEvent(jmsBean, message)) {
			try {
				String propertyName = (String) message
						.getObjectProperty("value");

				if ((propertyName != null)
						&& propertyObjectCache.containsKey(propertyName)) {
					System.err
							.println(new StringBuffer().append(
									"Got PropertyBundle remove event, removing: ")
									.append(propertyName).toString());
					propertyObjectCache.remove(propertyName);
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}

	/**
	 * Diese Funktion liefert das angeforderte PropertyBundleObjectClientBean
	 * aus dem Cache
	 */
	public PropertyBundleObjectClientBean getPropertyBundleFromCache(
			String propertyName) throws Exception {
		return (PropertyBundleObjectClientBean) propertyObjectCache
				.get(propertyName);
	}

	/**
	 * Diese Funktion haengt ein angefordertes PropertyBundleObjectClientBean an
	 * den Cache
	 */
	public void putPropertyBundleToCache(String propertyName,
			PropertyBundleObjectClientBean propertyBundle) throws Exception {
		// Replaces any existing entry for the name, and a null name or bundle makes the Hashtable
		// throw NullPointerException.
		if (propertyObjectCache.containsKey(propertyName)) {
			propertyObjectCache.remove(propertyName);
		}

		propertyObjectCache.put(propertyName, propertyBundle);
	}
}

/*
 * Test subscriber that counts messages on the "testListener" topic. start subscribes this object,
 * stop unsubscribes it, and each message bumps a static counter. Every thousandth message is
 * logged with its "value" property.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class TestEventService implements TestEventServiceMBean, MessageListener {

	private MessageConnectionHolder messageConnectionHolder = null;
	private SessionController sessionController = null;
	private Vector queue = new Vector();

	/**
	 * Shared by all instances and never reset, so the count carries over across a stop and start.
	 */
	public static long counter = 0;

	public void start() {
		System.err.println("---------- Starting Test -------------");
		try {
			MessageUtils messageUtils = new MessageUtils();
			messageConnectionHolder = messageUtils.registerSubScriber(this,
					"testListener");

		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	public void stop() {
		System.err.println("---------- Stopping Test Service -------------");
		try {
			MessageUtils mu = new MessageUtils();
			mu.unregisterSubScriber(messageConnectionHolder);
		} catch (Exception e) {
		}
	}

	public void onMessage(Message msg) {
		try {
			counter++;

			// Logs only when the count is a multiple of 1000, such as 1000 or 2000; a failure
			// reading the property is ignored.
			if ((counter % 1000) == 0)
				System.err.println("Got event: "
						+ msg.getObjectProperty("value") + ", " + counter);
		} catch (Exception e) {
		}
	}

}

/*
 * Publishes 1000 messages to the deleteObjectListener topic inside one transaction opened and
 * ended through RoiTransactionHandler. Each message carries an eventType and a value property. Any
 * exception is printed to standard error.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

/**
 * <p>Title: TestSenderClient.java</p>
 * <p>Description: Testet den Versand von Messages</p>
 *
 */
public class TestSenderClient
{

	private long counter = 0;

	public void sendMessage()
	{
		try
		{
			RoiTransactionHandler rth = new RoiTransactionHandler();
			rth.begin();
			MessageUtils messageUtils = new MessageUtils();

			for (int i = 0; i < 1000; i++)
			{
				MessageBean mb = new MessageBean();
				// Only the final message, i == 999, carries "quit"; all earlier ones carry "-1".
				if (i == 999)
				{
					mb.setObjectProperty("value", "quit");
				}
				else
				{
					mb.setObjectProperty("value", "-1");
				}
				mb.setObjectProperty("eventType", "deleteObjectListener");
				messageUtils.publishToTopic("deleteObjectListener", mb, true);
			}
			rth.end();
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}

	}

	public static void main(String[] args)
	{
		TestSenderClient sender = new TestSenderClient();
		sender.sendMessage();
		System.err.println("Finished");
	}

}

package valdator.roi.ejb.beans;

import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Der EventAgentEJB stellt Methoden bereit um Events per Message Queue zu senden.
 *
 *
 */
public class EventAgentEJB implements SessionBean {

	private SessionContext context = null;

	/**
	 * Passes transacted on as given despite its name, so it behaves exactly like sendEvent.
	 */
	public void sendEventNotTransacted(String topicName, MessageBean value, boolean transacted) throws RemoteException, Exception {
		sendEvent(topicName, value, transacted);
	}

	/**
	 * Sendet per Message das Event den verschiedenen Aspekten zu.
	 *
	 * @param topicName Name des Topics, an das die Message geschickt wird
	 * @param value Message
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void sendEvent(String topicName, MessageBean value, boolean transacted) throws RemoteException, Exception {
		// A new MessageUtils is created for every call; no sender is kept in the bean between
		// calls.
		MessageUtils mu = new MessageUtils();
		mu.sendThroughEJB(topicName, value, transacted);
	}

	public void ejbCreate(){}

	public void ejbPassivate(){}

	public void ejbActivate(){}

	public void ejbRemove(){}

	/**
	 * The context is stored but no method of this bean reads it.
	 */
	public void setSessionContext(SessionContext sc) { context = sc; }
}

/*
 * Remote contract for publishing a MessageBean to a named topic. Both methods share one signature,
 * including the transacted flag.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.messaging.common.MessageBean;

import javax.ejb.EJBObject;

public interface EventAgentRemote extends EJBObject {
	public void sendEvent(final String topicName, final MessageBean message, final boolean transacted) throws java.rmi.RemoteException, Exception;
	public void sendEventNotTransacted(final String topicName, final MessageBean message, final boolean transacted) throws java.rmi.RemoteException, Exception;
}

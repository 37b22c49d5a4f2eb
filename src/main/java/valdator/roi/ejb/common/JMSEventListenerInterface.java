/*
 * Declares the callbacks that the controller's timer calls when a check is due and after a check
 * times out.
 */
package valdator.roi.ejb.common;

public interface JMSEventListenerInterface
{
  public void sendCheckEvent();
  public void reconnectEvent();
}

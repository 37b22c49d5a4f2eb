/*
 * Holds the state that JMSEventController keeps for one listener between timer ticks: when it was
 * last checked, when the pending check was sent, whether the answer arrived, and whether to drop
 * the listener.
 */
package valdator.roi.ejb.common;

public class JMSEventListenerBean
{
  /**
   * Serves as the key in the controller's map, and is the value a check message must carry for
   * checkMyEvent to mark this bean as answered.
   */
  private String                id             = null;
  /**
   * Is -1 while a check is pending, and otherwise holds the time of the last answer or reconnect.
   * The initial 0 makes the first tick send a check.
   */
  private long                  lastCheckTime  = 0;
  private long                  lastAnswerTime = 0;
  private JMSEventListenerInterface jmsEventListener = null;
  /**
   * When true, the next tick removes the bean before any check is made.
   */
  private boolean                   removeEvent      = false;
  private boolean                   eventReceived    = false;
  
  public JMSEventListenerBean()
  {
  
  }
  
  public String getId()
  {
    return id;
  }
  
  public void setId(String id)
  {
    this.id = id;
  }
   
  public long getLastCheckTime()
  {
    return lastCheckTime;
  }
  
  public void setLastCheckTime(long lastCheckTime)
  {
    this.lastCheckTime = lastCheckTime;
  }
  
  public long getLastAnswerTime()
  {
    return lastAnswerTime;
  }
  
  public void setLastAnswerTime(long lastAnswerTime)
  {
    this.lastAnswerTime = lastAnswerTime;
  }
  
  public JMSEventListenerInterface getJmsEventListener()
  {
    return jmsEventListener;
  }
  
  public void setJmsEventListener(JMSEventListenerInterface jmsEventListener)
  {
    this.jmsEventListener = jmsEventListener;
  }
  
  public boolean getRemoveEvent()
  {
    return removeEvent;
  }
  
  public void setRemoveEvent(boolean removeEvent)
  {
    this.removeEvent = removeEvent;
  }
  
  public boolean getEventReceived()
  {
    return eventReceived;
  }
  
  public void setEventReceived(boolean eventReceived)
  {
    this.eventReceived = eventReceived;
  }

}

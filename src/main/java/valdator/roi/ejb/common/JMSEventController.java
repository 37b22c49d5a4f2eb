/*
 * Runs as a timer task that watches JMS event listeners by sending each one a check message and
 * waiting for it to come back. On each tick, run walks a copy of eventListeners and drops beans
 * flagged for removal. It sends a new check to a bean whose last check is more than
 * CHECK_INTERVAL_TIME old, and makes the listener reconnect when a check stays unanswered for more
 * than RECEIVE_TIME. checkMyEvent marks a bean as answered when its check message arrives.
 * getInstance supplies the shared instance and starts its timer.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.jms.Message;

public class JMSEventController extends TimerTask
{
  public static JMSEventController jmsEventController = null;
  
  public static final int CHECK_INTERVAL_TIME = 60000;
  public static final int RECEIVE_TIME        = 60000;
  
  private Hashtable eventListeners = null;
  
  public JMSEventController()
  {
    eventListeners = new Hashtable();
  }
  
  /**
   * Creates the shared instance once and schedules it on its own Timer, first after 15000 ms and
   * then every 15000 ms. The method is synchronized so that two callers cannot start two timers.
   */
  public static synchronized JMSEventController getInstance()
  {
    if (jmsEventController == null)
    {
      jmsEventController = new JMSEventController();
      Timer timer = new Timer();
      timer.schedule(jmsEventController, 15000, 15000);
    }
    
    return jmsEventController;
  }
  
  public synchronized void registerListener(JMSEventListenerBean jmsEventListenerBean) throws Exception
  {
    System.err.println("Registering listener: " + jmsEventListenerBean.getId());
  }
  
  private synchronized void deRegisterListener(JMSEventListenerBean jmsEventListenerBean)
  {
    eventListeners.remove(jmsEventListenerBean.getId());
  }
  
  public void run()
  {
    synchronized (eventListeners)
    {
      // Iterates over a clone so that deRegisterListener can remove entries from the original map
      // without disturbing the enumeration.
      Hashtable el = (Hashtable) eventListeners.clone();
      
      Enumeration keys = el.keys();
      while (keys.hasMoreElements())
      {
        JMSEventListenerBean eventBean = (JMSEventListenerBean) el.get((String) keys.nextElement());
        
        long actTime = System.currentTimeMillis();
        if (eventBean.getRemoveEvent() == true)
        {
          System.err.println("Removeing Event bean: " + eventBean.getId());
          deRegisterListener(eventBean);
          continue;
        }
        
        // A bean starts with lastCheckTime 0, so its first tick always sends a check. A value of
        // -1 means a check is pending, and this branch is skipped.
        if (eventBean.getLastCheckTime() != -1 && actTime - eventBean.getLastCheckTime() > (JMSEventController.CHECK_INTERVAL_TIME))
        {
          System.err.println("Checking Event bean: " + eventBean.getId());
          
          // Setting -1 marks the check as pending. Clearing eventReceived means only a new answer
          // counts, and lastAnswerTime records when the check was sent.
          eventBean.setLastCheckTime(-1);
          eventBean.setEventReceived(false);
          eventBean.setLastAnswerTime(actTime);
          eventBean.getJmsEventListener().sendCheckEvent();
        }
        
        if (eventBean.getLastCheckTime() == -1)
        {
          if (eventBean.getEventReceived() == true)
          {
            System.err.println("Received Event: " + eventBean.getId());
            eventBean.setLastCheckTime(actTime);
          }
          else
          {
            // With ticks 15 s apart, a check sent at time T times out at the tick near T+75 s,
            // which is the first tick more than 60000 ms later. The reconnect then restarts the
            // check interval from now.
            if ((actTime - eventBean.getLastAnswerTime()) > JMSEventController.RECEIVE_TIME)
            {
              System.err.println("Timedout: " + eventBean.getId());
              eventBean.getJmsEventListener().reconnectEvent();
              eventBean.setLastCheckTime(actTime);
            }
          }
        }
      }
    }
  }
  
  /**
   * Returns true for any message whose eventType is checkEvent, even when its value names another
   * bean. Returns false for other messages and on any exception, such as a missing property that
   * gives null.
   */
  public boolean checkMyEvent(JMSEventListenerBean jmsBean, Message msg)
  {
    try
    {
      if (msg.getObjectProperty("eventType").equals("checkEvent") == false) return false;
      
      if (msg.getObjectProperty("value").equals(jmsBean.getId()))
      {
        jmsBean.setEventReceived(true);
      }
      
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }
  
  public void sendMyEvent(JMSEventListenerBean jmsBean, String eventType)
  {
    try
    {
      MessageUtils messageUtils = new MessageUtils();
      MessageBean mb = buildMyEvent(jmsBean, eventType);
      
      messageUtils.publishToTopic(eventType, mb, false);
    }
    catch (Exception e)
    {
    }
  }
  
  public MessageBean buildMyEvent(JMSEventListenerBean jmsBean, String eventType)
  {
    try
    {
      MessageBean mb = new MessageBean();
      mb.setObjectProperty("value", jmsBean.getId());
      mb.setObjectProperty("eventType", "checkEvent");
      
      return mb;
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
}

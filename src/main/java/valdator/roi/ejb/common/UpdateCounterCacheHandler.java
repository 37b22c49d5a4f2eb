/*
 * Caches the update counters of SuperObjectClientBean objects by id in a named GenericCache and
 * evicts an entry when a message arrives on the "updateSuperObjectListener" subscription. A lazily
 * created singleton subscribes through MessageUtils and registers with JMSEventController when
 * constructed. On a cache miss, reads take the counter from the bean, and onMessage removes the id
 * given in the message's "value" property.
 */
package valdator.roi.ejb.common;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import javax.jms.Message;
import javax.jms.MessageListener;

public class UpdateCounterCacheHandler implements MessageListener,
                                                  JMSEventListenerInterface
{
  public static UpdateCounterCacheHandler instance = null;

  public final static int MAX_ITEMS_IN_CACHE = 100000;
  /**
   * These three limits are passed unchanged to GenericCache.getInstance in getCache.
   */
  public final static int CACHE_INTERVAL = 10000;
  public final static int CACHE_LIFE_TIME = 300000;

  private JMSEventListenerBean jmsBean = null;
  private JMSEventController eventController = null;
  /**
   * When set, the next message unsubscribes this handler instead of evicting anything.
   */
  public static boolean killTest = false;
  private MessageConnectionHolder messageConnectionHolder = null;

  public UpdateCounterCacheHandler()
  {
    init();
  }

  private synchronized void init()
  {
    try
    {
      // connectEvents swallows its own errors, so registration with the controller still runs if
      // subscribing fails.
      connectEvents();
      jmsBean = new JMSEventListenerBean();
      jmsBean.setId("UpdateCounterCacheHandler_" + this.hashCode());
      jmsBean.setJmsEventListener(this);

      eventController = JMSEventController.getInstance();
      eventController.registerListener(jmsBean);

    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
      System.err.println("UpdateCounterCacheHandler not registered !!");
    }
  }

  /**
   * The instance is created lazily under the class lock, so concurrent first calls build only one.
   */
  public static synchronized UpdateCounterCacheHandler getInstance()
  {
    if(instance == null)
    {
      instance = new UpdateCounterCacheHandler();
    }
    return instance;
  }

  private void connectEvents()
  {
    try
    {
      MessageUtils mu = new MessageUtils();
      messageConnectionHolder = mu.registerSubScriber(this, "updateSuperObjectListener");
    }
    catch(Exception e)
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
    catch(Exception e)
    {
    }
  }

  /**
   * Disconnect errors are ignored, so a new subscription is still attempted.
   */
  public void reconnectEvent()
  {
    disconnectEvents();
    connectEvents();
  }

  public void sendCheckEvent()
  {
    eventController.sendMyEvent(jmsBean, "updateSuperObjectListener");
  }

  public long getUpdateCounter(SuperObjectClientBean clientBean) throws Exception
  {
    GenericCache gc = getCache();
    Long uCounter = null;
    Long id = clientBean.getId();

    if(gc.contains(id))
    {
      uCounter = (Long)gc.get(id);
    }

    // On a miss, storeUpdateCounter checks again under the class lock, so two threads that miss
    // together store the counter only once.
    if(uCounter == null)
    {
      uCounter = storeUpdateCounter(gc, clientBean);
    }

    return uCounter;
  }

  public boolean isInCache(Long id)
  {
    GenericCache gc = getCache();
    return gc.contains(id);
  }

  public static synchronized Long storeUpdateCounter(GenericCache gc,
                                                     SuperObjectClientBean
                                                     clientBean) throws Exception
  {
    Long id = clientBean.getId();
    Long uCounter = null;

    if(!gc.contains(id))
    {
      // The first value read from the bean is stored, and later calls return the cached one until
      // it is removed.
      uCounter = new Long(clientBean.getUpdateCounterInternal());
      gc.put(id, uCounter);
    }
    else
    {
      uCounter = (Long)gc.get(id);
    }

    return uCounter;
  }

  /**
   * Shares the class lock with storeUpdateCounter, so a removal cannot fall between its check and
   * its put.
   */
  public static synchronized void removeUpdateCounter(Long id)
  {
    GenericCache gc = getCache();
    if(gc.contains(id))
    {
      gc.remove(id);
    }
  }

  public static GenericCache getCache()
  {
    return GenericCache.getInstance("UpdateCounterCache",
                                       MAX_ITEMS_IN_CACHE,
                                       CACHE_INTERVAL,
                                       CACHE_LIFE_TIME);
  }

  public void onMessage(Message message)
  {
    if(killTest)
    {
      System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
      disconnectEvents();
      return;
    }

    // Messages for which checkMyEvent returns true are ignored; for the others, any exception
    // while reading, casting or removing the id is swallowed.
    if(!eventController.checkMyEvent(jmsBean, message))
    {
      try
      {
          Long objectId = (Long)message.getObjectProperty("value");
          removeUpdateCounter(objectId);
      }
      catch(Exception e)
      {
      }
    }
  }
}

/*
 * Keeps a session's object cache current by listening for "updateObjectListener" and
 * "deleteObjectListener" messages and removing the object whose id arrives in the "value"
 * property. Each message first goes to the shared JMSEventController's checkMyEvent; only messages
 * it does not claim for this listener's JMSEventListenerBean cause a cache removal. The
 * listener-interface callbacks rebuild the subscriptions (reconnectEvent) or probe the session
 * (sendCheckEvent). Once a probe of the SessionController throws, the listener marks itself
 * closing, flags its bean for removal and unregisters every subscription held in
 * messageConnectionHolders.
 */
package valdator.roiprotocols.ejb.messaging.listener;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class ProtocolTreeUpdateListener implements MessageListener, JMSEventListenerInterface
{
    /**
     * Set to null once a probe of it throws, after which the closing path runs and it is not used
     * again.
     */
    private SessionController sessionController = null;
    /**
     * Holds one MessageConnectionHolder per successful subscription, in registration order, so
     * disconnectEvents can unregister each one.
     */
    private Vector messageConnectionHolders = new Vector();
    /**
     * Once true, onMessage ignores every later message.
     */
    private boolean isClosing = false;
    private JMSEventListenerBean jmsBean = null;
    private JMSEventController eventController = null;
    
    
    /**
     * Static, so it is shared by every instance; while it is true, each incoming message makes the
     * receiving instance drop its own subscriptions.
     */
    public static boolean killTest = false;
    

    /**
     * Creates a new instance of ProtocolTreeUpdateListener
     */
    public ProtocolTreeUpdateListener(SessionController sessionController)
    {
        this.sessionController = sessionController;
        try
        {
            // connectEvents catches its own exceptions, so the bean is still created and
            // registered even if subscribing fails.
            connectEvents();
            jmsBean = new JMSEventListenerBean();
            // hashCode makes the id differ between instances, giving "ProtocolTreeUpdateListener_"
            // followed by the decimal hash.
            jmsBean.setId("ProtocolTreeUpdateListener_" + hashCode());
            jmsBean.setJmsEventListener(this);

            eventController = JMSEventController.getInstance();        
            eventController.registerListener(jmsBean);
        }
        catch(Exception e)
        {
            e.printStackTrace(System.err);
        }
    }
    
    
    private void connectEvents()
    {
        try
        {
            MessageUtils messageUtils = new MessageUtils();
            // If the first registration throws, the second is never attempted and the list keeps
            // only what was added.
            messageConnectionHolders.add(messageUtils.registerSubScriber(this, "updateObjectListener"));            
            messageConnectionHolders.add(messageUtils.registerSubScriber(this, "deleteObjectListener"));
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }        
    }
    
    
    private void disconnectEvents()
    {
        if(messageConnectionHolders != null)
        {
            int len = messageConnectionHolders.size();
            MessageUtils mu = new MessageUtils();
            // Each unregister failure is swallowed, so the remaining holders are still tried.
            for(int i = 0; i < len; i++)
            {
                try
                {
                    MessageConnectionHolder messageConnectionHolder = (MessageConnectionHolder)messageConnectionHolders.elementAt(i);
                    mu.unregisterSubScriber(messageConnectionHolder);
                }
                catch(Exception e)
                {
                }
            }          
        }     
        // Emptying the list lets a following connectEvents start fresh, so a reconnect does not
        // keep stale holders.
        messageConnectionHolders.clear();
    }


    /* (non-Javadoc)
     * @see valdator.roi.ejb.common.JMSEventListenerInterface#reconnectEvent()
     */
    public void reconnectEvent()
    {
        // The old subscriptions are released before new ones are made, which avoids holding both
        // at once.
        disconnectEvents();
        connectEvents();
    }


    /* (non-Javadoc)
     * @see valdator.roi.ejb.common.JMSEventListenerInterface#sendCheckEvent()
     */
    public void sendCheckEvent()
    {
        try 
        {
            // The boolean result is ignored; only an exception counts as a lost session, and a
            // null controller fails the same way.
            sessionController.isConnected();
        } 
        catch (Exception e) 
        {
            sessionController = null;
        }
        
        if(sessionController == null)
        {
            isClosing = true;
            jmsBean.setRemoveEvent(true);
            jmsBean.setEventReceived(true);
            disconnectEvents();
        }
        else
        {
           // The check event goes out under a name this listener also subscribes to; onMessage
           // passes every message to checkMyEvent before touching the cache.
           eventController.sendMyEvent(jmsBean, "updateObjectListener");
        }        
    }
    
    
         
    public void onMessage(Message msg)
    {
        if(isClosing)
        {
            return;
        }
        
        if(killTest)
        {
             System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
             disconnectEvents();
             return;
        }
           
        
        if(!eventController.checkMyEvent(jmsBean, msg))
        {   
            try 
            {
                Object object = msg.getObjectProperty("value");
                // The id defaults to 0 when "value" is absent or not a Long, so an Integer 5, for
                // example, removes key 0L.
                Long id = new Long(0);
                if(object instanceof Long)
                {
                    id = (Long)object;
                }
                
                try
                {
                    // A failed probe runs the same closing steps as sendCheckEvent, except that
                    // setEventReceived is not called.
                    sessionController.isConnected();
                    GenericCache cache = GenericCache.getInstance(sessionController.getSessionId());
                    cache.remove(id);
                }
                catch(Exception e)
                {
                    sessionController = null;
                    isClosing = true;
                    jmsBean.setRemoveEvent(true);
                    disconnectEvents();
                }
            } 
            catch (Exception e) 
            {
            }
        }
    }
}

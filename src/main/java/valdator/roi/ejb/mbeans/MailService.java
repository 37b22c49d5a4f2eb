/*
 * Sends all pending mail objects whenever a JMS message about a mail object arrives. The start
 * method schedules an init task that polls every second until the autoupdate has finished. That
 * task then cancels itself, marks the service started, subscribes to "createObjectListener" and
 * registers a listener bean with JMSEventController. The onMessage method drops this service's own
 * check events and handles only messages whose className matches the mail object class. A queue
 * together with the isStarted flag lets one thread drain the work, and each queue entry triggers a
 * send pass under the static syncMail lock using a shared system session.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.agents.mail.SendMail;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class MailService implements MailServiceMBean, MessageListener, JMSEventListenerInterface
{
	/**
	 * Set by the init task; until then sendMailInternal does nothing.
	 */
	private boolean isServiceStarted						= false;
	private Timer initTimer 								= null;
		
	private static MailService instance 					= null;
	/**
	 * Test-and-set flag marking that a thread is already draining the queue.
	 */
	private boolean isStarted                               = false;
    private Vector messageConnectionHolders 				= new Vector();
	private SessionController sessionController 				= null;	
    private Vector queue                                    = new Vector();
    /**
     * Static lock, so all send passes run one at a time across instances.
     */
    public static Object syncMail                           = new Object();
    private JMSEventListenerBean jmsBean 					= null;
    private JMSEventController eventController 				= null;	
    /**
     * When set, the next message unsubscribes everything and is otherwise ignored.
     */
    public static boolean killTest 							= false;
	
	public void start()
	{
		System.err.println("---------- Starting Mail Service -------------");	
	
		getInstance();
		try {			
			InitializeTask initTask = new InitializeTask(this);
			initTask.setJmsEventListener(this);
			initTimer       = new Timer(true);
			// First attempt after one second, repeated every second until the init task cancels
			// the timer.
			initTimer.schedule(initTask, 1000, 1000);
		}
		catch(Exception e){
			e.printStackTrace(System.err);
		}
	}
	
	public void stop()
	{
		System.err.println("---------- Stopping Mail Service -------------");
		disconnectEvents();
		// Uses the jmsBean created by the init task.
		jmsBean.setRemoveEvent(true);
	}
	
	private void connect() throws Exception 
	{
		if(sessionController == null) {
			System.err.println("Not connected, so reconnect...");
			try {				
			    RoiProperties rp = new RoiProperties();			
			    CredentialObject credential = new CredentialObject();
			    
			    credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("MailService");
								
				sessionController = SessionController.connect(credential);
			}
			catch(Exception e) {
				sessionController = null;
			}
		}
		else {
			sessionController.reconnectIfNeeded();
		}	
	}
	
	private void connectEvents()
	{
		try	{
			MessageUtils mu = new MessageUtils();
			try
			{
				MessageConnectionHolder mc = null;
				
				// The holder is kept so that disconnectEvents can unregister it later.
				mc = mu.registerSubScriber(this, "createObjectListener");
				messageConnectionHolders.addElement(mc);				
			}
			catch(Exception e1) {
				e1.printStackTrace(System.err);
			}			
		}
		catch(Exception e){
			e.printStackTrace(System.err);
		}
	}	
	
	private void disconnectEvents()
	{
		// Unregister errors are ignored, and the list is cleared either way, so a later
		// connectEvents starts empty.
		int len             = messageConnectionHolders.size();		
		MessageUtils mu     = new MessageUtils();		
		
		for(int i=0; i < len; i++)
		{
			try {
				MessageConnectionHolder mc = (MessageConnectionHolder)messageConnectionHolders.elementAt(i);
				mu.unregisterSubScriber(mc);
			}
			catch(Exception ignored) {
			}				
		}
		messageConnectionHolders.clear();
	}		
    
    public void reconnectEvent()
    {
    	// Unsubscribes first, so resubscribing does not leave a second holder for the same topic.
    	this.disconnectEvents();
    	this.connectEvents();
    }
    
    public void sendCheckEvent()
    {
    	// The event goes out through the controller; checkMyEvent in onMessage recognises it and
    	// stops processing there.
    	eventController.sendMyEvent(jmsBean, "createObjectListener");
    }
    
    /**
     * A non-null msg is appended and null is returned; a null msg removes and returns the oldest
     * entry, or null when the queue is empty. For example, with two entries queued, two pops
     * return them and a third returns null. The method is synchronized, so adds and pops never
     * interleave.
     */
    private synchronized String queueing(String msg)
    {
        String nextMessage = null;
        if(msg != null) {
           queue.addElement(msg);
        }
        else {
           if (queue.size() > 0) {
               nextMessage = (String) queue.elementAt(0);
               queue.removeElementAt(0);
           }
           return nextMessage;
        }
        return null;
    }    
       
    /**
     * The first caller gets false and becomes the drainer; callers that come while the flag is set
     * get true and leave.
     */
    private synchronized boolean isStarted()
    {
        if(isStarted == true) {
           return true;
        }
        else {
           isStarted = true;
           return false;
        }
    }
    
	public void onMessage(Message message) 
	{
		if(killTest == true) {
		   System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>"); 
		   this.disconnectEvents();
		   return;
		}
			
		// Check events sent by sendCheckEvent end here without queueing any mail work.
		if(eventController.checkMyEvent(jmsBean, message)) {
			
		   return;
		}
	   String className = null;
	   try {
	      className = (String)message.getObjectProperty("className");	
	   }
	   catch(Exception e) {
	      e.printStackTrace(System.err);
	   }

	   if(className != null)
	   {
	      if(className.equalsIgnoreCase(MailObjectClientBean.CLASS_NAME)){
	            // An empty marker is queued for each matching message; only the number of entries
	            // matters. If another thread is already draining, its loop picks this entry up.
	            this.queueing("");
	            if(!this.isStarted())
	            {
	                try {
	                    String msg = null;
	                    // Each entry causes one full pass over all mail objects, so N queued
	                    // messages give up to N passes.
	                    while( (msg = this.queueing(null)) != null ) {
                            try {
	                              this.sendMail();
                            }
                            catch(Exception we) {
                              we.printStackTrace(System.err);
                            }			     
		                }
	                 }
	                 finally {
	                    // Clearing the flag lets the next message start a new drain.
	                    isStarted = false;
	                 }
	             }
	       }
	    }		
	}		
	
	public void sendMail() {
		getInstance();
		// Routed through the shared instance so that all passes use one session controller.
		instance.sendMailInternal();		
	}	
	
	private void sendMailInternal()
	{
       if(isServiceStarted)
       {
          // The lock covers connecting as well as sending.
          synchronized(syncMail)
          {			
             try {
			     // Same connect behaviour as the other services: a failure leaves the controller
			     // null, and the next call retries.
			     connect();	
			     System.err.println("Sending Mails....");
			     SendMail sm = new SendMail(sessionController);
			     sm.sendAllMails(sm.getAllMailObjects());				
			   }
			   catch(Exception e)  {
				 e.printStackTrace(System.err);
			   }
		   }
	   }
	}

	private MailService getInstance()
	{
		if(instance == null) {
			instance = this;
		}
		return instance;
    }
	
	private static class InitializeTask extends TimerTask 
	{
		private final MailService mailService;
		private JMSEventListenerInterface jmsEventListener = null;
		
		private InitializeTask(MailService mailService) {
			this.mailService = mailService;
		}
		
		public void setJmsEventListener(JMSEventListenerInterface jmsEventListener)
		{
			this.jmsEventListener = jmsEventListener;
		}
		
		public void run()
		{
			if(ServiceUtils.autoupdateFinished())
			{
			   System.err.println("MailService: Server is started");
	           // The timer is cancelled first, so this set-up runs only once.
	           mailService.initTimer.cancel();
	           mailService.isServiceStarted = true;
	           try
	           {
	        	   mailService.connectEvents();
	               mailService.jmsBean = new JMSEventListenerBean();
	               // The id includes the listener's hash code, for example "MailService_12345".
	               mailService.jmsBean.setId("MailService_" + jmsEventListener.hashCode());
	               mailService.jmsBean.setJmsEventListener(jmsEventListener);
	               mailService.eventController	= JMSEventController.getInstance();
				   mailService.eventController.registerListener(mailService.jmsBean);
	           }
	           catch(Exception ex)
	           {
	        	   ex.printStackTrace(System.err);
	           }
			}
		}				
	}	
}

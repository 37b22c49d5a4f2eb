/*
 * Listens for JMS cache events for one session and keeps that session's GenericCache in step with
 * them. Each message names an object id, and onMessage drops the path cached under that id and the
 * entry cached under that path. If the message also carries a source and a target path, every key
 * and path value under the source prefix is rewritten to the target prefix. The session is probed
 * on each message, and if it has gone or any step throws, stopListening unregisters the channels
 * handed in through setMessageConnectionHolder and sets isClosing. onMessage is synchronized, so
 * events for the cache are applied one at a time.
 */
package valdator.roiprotocols.common;

import valdator.commons.cache.GenericCache;
import valdator.commons.utils.AccessOrderHashEntry;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Receives cache events via JMS and invalidates or relocates the entries
 * of the session's GenericCache accordingly.
 * Stops listening as soon as the session is no longer available.
 */
public class RoiCacheInvalidator implements MessageListener
{
    //===============================================================
    //============================================= Member
    //===============================================================
    private SessionController sessionController = null;
    /**
     * Elements are cast to MessageConnectionHolder when unregistering; this stays null until the
     * setter runs and is reset to null once stopListening has unregistered them.
     */
    private Vector messageConnectionHolders = null;  // kept so we are able to disconnect from the channels
    /**
     * Joined with the session id as cacheName_sessionId to pick the GenericCache, so each session
     * uses its own cache.
     */
    private String cacheName = null;
    /**
     * Set by stopListening and never cleared, so once true the instance ignores every later
     * message.
     */
    private boolean isClosing = false;
    
    //===============================================================
    //============================================= Constructor
    //===============================================================
    public RoiCacheInvalidator(SessionController sessionController,String cacheName)
    {
        this.sessionController = sessionController;
        this.cacheName = cacheName;
    }

    
    /**
     * Without this, stopListening can only set isClosing and has nothing to unregister.
     */
    public void setMessageConnectionHolder(Vector messageConnectionHolders)
    {
        this.messageConnectionHolders = messageConnectionHolders;
    }

    
    //===============================================================
    //============================================= synch JMS-Events
    //===============================================================
    public synchronized void onMessage(Message msg)
    {
    	if( isClosing )
			return;
    	try
        {
            // A message with a NoCache property is skipped entirely; otherwise value is expected
            // to be a Long id, and any other type falls back to id 0.
            Object object = msg.getObjectProperty("value");
            if(msg.getObjectProperty("NoCache")==null)
            {
                //  value: <ROI-ID>
                Long id = new Long(0);
                if(object instanceof Long)
                    id = (Long)(object);
                boolean isAlive = true;
                Long sessionId = null;
                // Any Throwable from these calls marks the session as gone; the result of
                // isConnected itself is not used.
                try
                {
                    sessionController.isConnected();
                    sessionId = sessionController.getSessionId();
                }
                catch(Throwable t)
                {
                    isAlive=false;
                }
                
                if(!isAlive)
                    stopListening();  // the session is gone - stop listening
                else
                {
                    // get the cache
                    GenericCache gc = GenericCache.getInstance(cacheName+"_"+sessionId);
                    // detect the path by id
                    String path = (String)gc.get(""+id);
                    // invalidate the ID
                    if(id!=null)
                      gc.remove(""+id);
                    // invalidate the path
                    if(path!=null)
                    {
                        Object o = gc.get(path);
                        if(o!=null)
                        	System.err.println("Removing hashCode (by event): "+o.hashCode());
                        gc.remove(path);
                    }
                    // if we have renamed - we need to manipulate the cache
                    
                    String fromFullPath = (String)msg.getObjectProperty("fromFullPath");
                    String toFullPath = (String)msg.getObjectProperty("toFullPath");
                    // Runs only when both properties are present. The key is matched
                    // case-insensitively, its tail is cut at the source length, and the target
                    // keeps its own case: from /A/b to /x turns key /a/b/c.txt into /x/c.txt.
                    if(fromFullPath!=null && toFullPath!=null)
                    {
                        // manipulate the cache if we receive this informations
                        fromFullPath = fromFullPath.toLowerCase();
                        // Entries are copied into a list first, so the cache is not changed while
                        // its enumeration is being walked.
                        ArrayList al = new ArrayList();
                        Enumeration enumer = gc.getCacheEntries();
                        while(enumer.hasMoreElements())
                        {
                            AccessOrderHashEntry entry = (AccessOrderHashEntry)enumer.nextElement();
                            al.add(entry);
                        }
                        int len = al.size();
                        for(int i=0;i<len;i++)
                        {
                            AccessOrderHashEntry entry = (AccessOrderHashEntry)al.get(i); 
                            String pathTst = (String)entry.getKey();
                            String orgPath = pathTst;
                            Object o = entry.getStoredObject();

                            // Entries whose stored object is null keep their key.
                            if(o!=null && pathTst.toLowerCase().startsWith(fromFullPath) )
                            {
                                pathTst = pathTst.substring(fromFullPath.length());
                                pathTst = toFullPath+pathTst;
                                // move the entry to the new path
                                gc.remove(orgPath);
                                gc.put(pathTst, o);
                            }
                            // id entries hold a path string, which moves the same way
                            if(o instanceof String && ((String)o).toLowerCase().startsWith(fromFullPath))
                            {
                                // Writes the rewritten path value under the key as it now stands,
                                // which is the new key if the entry was just moved and the
                                // original key otherwise, replacing the old value put there by the
                                // move.
                                gc.put(pathTst, toFullPath+((String)o).substring(fromFullPath.length()));
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable t)
        {
            // Any failure while handling the event also ends listening; an exception from
            // unregistering is swallowed, so onMessage never throws.
            try
            {
                stopListening();
            }
            catch(Exception e)
            {}
        }
    }

	// disconnects from all registered channels
    private void stopListening() throws Exception
    {
        // Set before unregistering, so messages after this point return at once even if
        // unregistering below fails.
        isClosing = true;
        if(messageConnectionHolders!=null)
        {
            int len = messageConnectionHolders.size();
            MessageUtils mu = new MessageUtils();
            for(int i=0;i<len;i++)
            {
                mu.unregisterSubScriber((MessageConnectionHolder)messageConnectionHolders.elementAt(i));
            }
            // Cleared so a second call only sets the flag again.
            messageConnectionHolders = null;
        }
    }

}

/*
 * Keeps one handler per session that listens for object-change messages and records which
 * meta-database property ids changed, so callers can poll for them. getInstance looks up or
 * creates the handler in a shared GenericCache keyed by session id; a new handler subscribes to
 * three message topics and registers with the event controller. onMessage keeps only messages
 * about the three meta-database classes and appends the affected ids, plus ids linked through
 * rememberRelatedProperties, to a list that getChangedProperty drains. When the session is gone or
 * its id changed, or the cache evicts the handler, it unsubscribes and stops listening.
 */
package valdator.roi.metadb.common;

import valdator.commons.cache.GenericCache;
import valdator.commons.utils.AccessOrderHashEntry;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;


public class MetaDbCacheHandler implements MessageListener, JMSEventListenerInterface {

   /**
    * Subscriptions made by connectEvents; disconnectEvents unsubscribes each one and then empties
    * the list.
    */
   private Vector messageConnectionHolders = new Vector();

   private SessionController sessionController = null;

   /**
    * Ids waiting to be collected by getChangedProperty; clearCache puts the marker "all" here. Set
    * to null once the session is found inactive, after which no more ids are recorded.
    */
   private Vector changedIds = new Vector();

   /**
    * Maps a property id to the ids linked with it, in both directions, so a change to one also
    * reports its partners.
    */
   private Hashtable relatedIds = new Hashtable();

   /**
    * While true, onMessage drops every incoming message; reconnectEvent resets it.
    */
   private boolean isClosing = false;

   /**
    * Set in init; used to tell this handler's own events apart from others and to send check
    * events.
    */
   private JMSEventListenerBean jmsBean = null;
   private JMSEventController eventController = null;

   /**
    * When set, the next message makes a handler unsubscribe instead of processing it.
    */
   public static boolean killTest = false;

   /**
    * Goes up in the constructor and down in finalize.
    */
   public static long instanceCounter = 0L;

   /**
    * Goes up on each connectEvents call and down on each disconnectEvents call.
    */
   public static long listenCounter = 0L;

   /**
    * Session id captured at construction; onMessage compares it with the session's current id to
    * detect a changed session.
    */
   private long mySessionId = 0L;

   /**
    * Private so handlers are created only through getInstance, which also runs init and caches the
    * result.
    */
   private MetaDbCacheHandler(SessionController sessionController) {
      this.sessionController = sessionController;
      instanceCounter += 1L;
      mySessionId = sessionController.getSessionId();
   }

   public void finalize() throws Throwable {
      instanceCounter -= 1L;
      super.finalize();
   }

   /**
    * Subscribes first, then registers with the event controller; a failure in the registration
    * part is printed and not rethrown.
    */
   private void init() throws Exception {
      connectEvents();
      try {
         jmsBean = new JMSEventListenerBean();
         // The identity hash code makes the listener id differ for each handler instance.
         jmsBean.setId("MetaDbCacheHandler_" + hashCode());
         jmsBean.setJmsEventListener(this);
         eventController = JMSEventController.getInstance();
         eventController.registerListener(jmsBean);
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
   }

   /**
    * Subscribes this handler to the update, add-relation and remove-relation topics and keeps each
    * returned holder so it can be unsubscribed later. An exception skips the remaining
    * subscriptions and is only printed.
    */
   private void connectEvents() {
      try {
         listenCounter += 1L;
         MessageUtils mu = new MessageUtils();
         MessageConnectionHolder messageConnectionHolder = mu.
               registerSubScriber(
               this, "updateObjectListener");
         addMessageConnectionHolder(messageConnectionHolder);
         messageConnectionHolder = mu.registerSubScriber(this,
               "addRelationListener");
         addMessageConnectionHolder(messageConnectionHolder);
         messageConnectionHolder = mu.registerSubScriber(this,
               "removeRelationListener");
         addMessageConnectionHolder(messageConnectionHolder);
         System.err.println("MetaDbCacheHandler: register");
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
   }

   /**
    * Marks the handler as closing before unsubscribing, so messages that still arrive are dropped.
    * Each holder is unsubscribed on its own, and an error on one does not stop the rest.
    */
   public void disconnectEvents() {
      System.err.println("MetaDbCacheHandler: disconnectEvents: " + hashCode() +
            ", " + mySessionId);
      isClosing = true;
      listenCounter -= 1L;
      int len = messageConnectionHolders.size();
      MessageUtils mu = new MessageUtils();
      for (int i = 0; i < len; i++) {
         try {
            MessageConnectionHolder messageConnectionHolder =
                  (MessageConnectionHolder) messageConnectionHolders.elementAt(i);
            mu.unregisterSubScriber(messageConnectionHolder);
         }
         catch (Exception ex) {

         }
      }
      messageConnectionHolders.clear();
      System.err.println("MetaDbCacheHandler: unregistered");
   }

   /**
    * Drops all subscriptions, clears the closing flag that disconnectEvents set, then subscribes
    * again.
    */
   public void reconnectEvent() {
      disconnectEvents();
      isClosing = false;
      connectEvents();
   }

   /**
    * Probes the session: if isConnected throws, the listener is flagged for removal and
    * unsubscribed; otherwise an event is sent through the controller on the update topic. Needs
    * jmsBean and eventController from init.
    */
   public void sendCheckEvent() {
      try {
         sessionController.isConnected(false);
      }
      catch (Exception e) {
         sessionController = null;
      }
      if (sessionController == null) {
         // session is gone: mark the listener for removal and stop listening
         jmsBean.setRemoveEvent(true);
         jmsBean.setEventReceived(true);
         isClosing = true;
         disconnectEvents();
      }
      else {
         eventController.sendMyEvent(jmsBean, "updateObjectListener");
      }
   }

   /**
    * Keyed by the session id as a string, so session 42 is stored under "42". A new handler is
    * subscribed by init before it is put into the cache.
    */
   public static MetaDbCacheHandler getInstance(
         SessionController sessionController) throws Exception {

      GenericCache gc = getCache(sessionController);
      MetaDbCacheHandler ch = null;
      String sessionId = "" + sessionController.getSessionId();

      if (gc.contains(sessionId)) {
         ch = (MetaDbCacheHandler) gc.get(sessionId);
      }
      else {
         ch = new MetaDbCacheHandler(sessionController);
         ch.init();
         gc.put(sessionId, ch);

      }
      return ch;
   }

   /**
    * Same lookup as getInstance, but returns null instead of creating a handler.
    */
   public static MetaDbCacheHandler getInstanceNoNew(
         SessionController sessionController) throws Exception {

      GenericCache gc = getCache(sessionController);
      MetaDbCacheHandler ch = null;
      String sessionId = "" + sessionController.getSessionId();

      if (gc.contains(sessionId)) {
         ch = (MetaDbCacheHandler) gc.get(sessionId);
      }
      return ch;
   }

   /**
    * Calls clearCache on every cached handler, so each session's next poll of getChangedProperty
    * returns the "all" marker. Passing null works because getCache does not use its argument; an
    * exception ends the loop and is printed.
    */
   public static void invalidateAllCacheInstances() {
      try {
         System.err.println("MetaDbCacheHandler: invalidateAll");
         GenericCache gc = getCache(null);
         Enumeration enumer = gc.getCacheEntries();
         while (enumer.hasMoreElements()) {
            AccessOrderHashEntry entry = (AccessOrderHashEntry) enumer.
                  nextElement();
            MetaDbCacheHandler cHandler = (MetaDbCacheHandler) entry.
                  getStoredObject();
            cHandler.clearCache();
         }

      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
   }

   /**
    * Replaces the pending ids with the single marker "all" and drops every related-id link. Does
    * nothing once changedIds has been set to null.
    */
   public void clearCache() {
      if (changedIds != null) {
         synchronized (changedIds) {
            try {
               changedIds.clear();
               changedIds.addElement("all");
               relatedIds.clear();
            }
            catch (Exception e) {
               e.printStackTrace(System.err);
            }

         }
      }
   }

   /**
    * Fetches the shared cache by name and makes sure its remove callback is a
    * MetaDbCacheRemoveCallback, so evicted handlers unsubscribe.
    */
   private static GenericCache getCache(SessionController sessionController) throws
         Exception {
      GenericCache gc = GenericCache.getInstance("MetaDbCacheHandler",
            Integer.MAX_VALUE,
            10000,
            600000);

      if (! (gc.getCacheRemoveCallback() instanceof MetaDbCacheRemoveCallback)) {
         gc.setCacheRemoveCallback(new MetaDbCacheRemoveCallback());
      }

      return gc;
   }

   public void addMessageConnectionHolder(MessageConnectionHolder
                                          messageConnectionHolder) {
      messageConnectionHolders.addElement(messageConnectionHolder);
   }

   /**
    * Returns the pending ids in arrival order and starts a fresh list, so each recorded id is
    * handed out once. Returns null when nothing is pending or listening has stopped; an id
    * recorded twice appears twice.
    */
   public synchronized String[] getChangedProperty() {
      String[] sArr = null;
      if (changedIds == null) {
         return sArr;
      }
      synchronized (changedIds) {
         if (changedIds != null) {
            int len = changedIds.size();
            if (len > 0) {
               sArr = new String[len];
               for (int i = 0; i < len; i++) {
                  sArr[i] = (String) changedIds.elementAt(i);
               }

               changedIds = new Vector();

            }
         }
      }
      return sArr;
   }

   /**
    * Links two ids in both directions; storeId skips a partner already recorded, so repeating a
    * pair adds nothing.
    */
   public void rememberRelatedProperties(String propertyId1,
                                         String propertyId2) {
      storeId(propertyId1, propertyId2);
      storeId(propertyId2, propertyId1);
   }

   private void storeId(String id1, String id2) {
      Vector v = null;
      if (relatedIds.containsKey(id1)) {
         v = (Vector) relatedIds.get(id1);
      }
      else {
         v = new Vector();
         relatedIds.put(id1, v);
      }

      if (!v.contains(id2)) {
         v.addElement(id2);
      }
   }

   /**
    * Synchronized with getChangedProperty. Messages are dropped while closing, and messages this
    * handler sent itself, as recognised by checkMyEvent, are skipped.
    */
   public synchronized void onMessage(Message msg) {
      if (isClosing) {
         System.err.println("MetaDbCacheHandler: got Message: " + hashCode() +
               ", " + mySessionId);
         return;
      }
      if (killTest) {
         System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
         disconnectEvents();
         return;
      }
      if (!eventController.checkMyEvent(jmsBean, msg)) {
         Object object = null;
         Object object2 = null;
         String className = null;
         String classNameLeft = null;
         String classNameRight = null;
         try {
            object = msg.getObjectProperty("value");
            object2 = msg.getObjectProperty("valueRightObject");
            className = (String) msg.getObjectProperty("className");
            classNameLeft = (String) msg.getObjectProperty(
                  "classNameLeftObject");
            classNameRight = (String) msg.getObjectProperty(
                  "classNameRightObject");
            // id stays 0 when the value property is missing or not a Long, so such a message
            // records "0".
            Long id = new Long(0);
            Long id2 = null;
            if (object instanceof Long) {
               id = (Long) object;
            }

            // When valueRightObject is present it is cast to Long, so relation messages also
            // report the right-hand id.
            if (object2 != null) {
               id2 = (Long) object2;
            }

            // A throwing isConnected, or a session id that differs from the one captured at
            // construction, both count as the session being gone.
            try {
               sessionController.isConnected(false);
            }
            catch (Exception ex) {
               sessionController = null;
            }
            if (sessionController != null &&
                mySessionId != sessionController.getSessionId().longValue()) {
               System.err.println("MetaDbCacheHanlder: SessionId has changed");
               sessionController = null;
            }
            if (sessionController == null) {
               System.err.println(
                     "MetaDbCacheHanlder: session is inactive, deactivate listening: " +
                     mySessionId);
               isClosing = true;
               disconnectEvents();

               // With the list null, getChangedProperty returns null and clearCache does nothing
               // from now on.
               changedIds = null;
            }
            else if (changedIds != null) {
               // The message counts if the class name of the object, or of either side of a
               // relation, is one of the meta-database classes.
               boolean isMetaDbObject = false;
               isMetaDbObject = isMetaDbObject(className);
               if (!isMetaDbObject) {
                  isMetaDbObject = isMetaDbObject(classNameLeft);
               }

               if (!isMetaDbObject) {
                  isMetaDbObject = isMetaDbObject(classNameRight);
               }

               if (isMetaDbObject) {
                  synchronized (changedIds) {
                     // Example: a change to id 7 with relatedIds holding "7" -> ["9"] adds "7" and
                     // then "9".
                     changedIds.addElement("" + id);

                     if (relatedIds.containsKey("" + id)) {
                        Vector relV = (Vector) relatedIds.get("" + id);
                        int len = relV.size();
                        for (int i = 0; i < len; i++) {
                           changedIds.addElement(relV.elementAt(i));
                        }
                     }
                     if (id2 != null) {
                        changedIds.addElement("" + id2);
                        if (relatedIds.containsKey("" + id2)) {
                           Vector relV = (Vector) relatedIds.get("" + id2);
                           int len = relV.size();
                           for (int i = 0; i < len; i++) {
                              changedIds.addElement(relV.elementAt(
                                    i));
                           }
                        }
                     }
                  }
               }

            }
         }
         catch (JMSException jmsE) {
            jmsE.printStackTrace();
         }
      }
   }

   /**
    * Case-insensitive match against the entry, bundle and group class names; null never matches.
    */
   private boolean isMetaDbObject(
         String className) {
      boolean isMetaDbObject = false;
      if (className != null && (
                                className.equalsIgnoreCase(
                                      MetaDbPropertyEntryObjectClientBean.CLASS_NAME)
                                ||
                                className.equalsIgnoreCase(
                                      MetaDbPropertyBundleObjectClientBean.
                                      CLASS_NAME)
                                ||
                                className.equalsIgnoreCase(
                                      MetaDbPropertyGroupObjectClientBean.
                                      CLASS_NAME)
            )) {
         isMetaDbObject = true;
      }
      return isMetaDbObject;
   }

}

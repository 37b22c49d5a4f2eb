package valdator.commons.utils;

import java.io.Serializable;

/**
 * One entry of an access ordered cache: the key, the stored object and the time (ms) of its last
 * access.
 */
public class AccessOrderHashEntry implements Serializable
{
   private Object key = null;
   private Object storedObject = null;
   private long timeStamp = 0;

   public AccessOrderHashEntry(Object key, Object storedObject)
   {
      this.key = key;
      this.storedObject = storedObject;
      touch();
   }

   public Object getKey()
   {
      return key;
   }

   public Object getStoredObject()
   {
      return storedObject;
   }

   public void setStoredObject(Object storedObject)
   {
      this.storedObject = storedObject;
   }

   public long getTimeStamp()
   {
      return timeStamp;
   }

   /**
    * Marks the entry as used now.
    */
   public void touch()
   {
      timeStamp = System.currentTimeMillis();
   }
}

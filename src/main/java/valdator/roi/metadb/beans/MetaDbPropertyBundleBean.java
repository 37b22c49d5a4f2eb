/*
 * A property bean that also holds a set of related "right" property beans keyed by their names.
 * Adding a bean stores it under its name and replaces any earlier bean with the same name. Lookups
 * return all stored beans or a single one, always wrapped in an array.
 */
package valdator.roi.metadb.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.util.Enumeration;
import java.util.Hashtable;

public class MetaDbPropertyBundleBean extends MetaDbPropertyBean {

   private Hashtable rightobjects = new Hashtable();

   public MetaDbPropertyBundleBean() {
      super();
   }

   /**
    * A bean whose name is null makes Hashtable.put throw NullPointerException.
    */
   public void addRightObject(MetaDbPropertyBean rightObject)
         throws Exception {

      rightobjects.put(rightObject.getName(), rightObject);
   }

   /**
    * A null name selects every stored bean; any other name narrows the result to that one entry.
    */
   public MetaDbPropertyBean[] getRightObjects(String name) {
      if (name == null) {
         return getRightObjects();
      }
      else {
         return getRightObjectByName(name);
      }
   }

   /**
    * Returns null rather than an empty array when nothing is stored; the order follows the
    * Hashtable's key enumeration, which is unspecified.
    */
   public MetaDbPropertyBean[] getRightObjects() {
      MetaDbPropertyBean[] allRightObjects = null;
      int len = rightobjects.size();
      if (len > 0) {
         allRightObjects = new MetaDbPropertyBean[len];
         Enumeration enumO = rightobjects.keys();
         int i = 0;
         while (enumO.hasMoreElements()) {
            String key = (String) enumO.nextElement();
            MetaDbPropertyBean prop = (MetaDbPropertyBean) rightobjects.get(
                  key);
            allRightObjects[i] = prop;
            i++;
         }
      }

      return allRightObjects;
   }

   /**
    * Returns a one-element array, or null if the name is not stored.
    */
   public MetaDbPropertyBean[] getRightObjectByName(String name) {
      MetaDbPropertyBean[] rightObject = null;
      if (rightobjects.containsKey(name)) {
         rightObject = new MetaDbPropertyBean[1];
         rightObject[0] = (MetaDbPropertyBean) rightobjects.get(name);
      }

      return rightObject;
   }

   public void fillBeanFromGlobalObject(GlobalObjectClientBean gocb)
         throws Exception {
      super.fillBeanFromGlobalObject(gocb);
   }

}

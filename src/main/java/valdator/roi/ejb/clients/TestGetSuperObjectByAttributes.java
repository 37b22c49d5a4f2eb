/*
 * Builds attribute searches for objects of a given class by joining a chain of classes. The chain
 * starts at the class's root class, then the class itself, then the class that defines each
 * searched attribute. testUpper runs a case-insensitive LIKE on GIVENNAME over user-profile
 * objects and prints how many matched. test only builds an expiration-date search, whose SQL the
 * helper prints. main connects, runs testUpper, and disconnects in a finally block.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class TestGetSuperObjectByAttributes
{
   private SessionController sessionController = null;

   public TestGetSuperObjectByAttributes(SessionController sessionController)
   {
      this.sessionController = sessionController;
   }

   /**
    * The pattern ends in "%" and ignorecase is true; the helper pairs the single AND with the
    * single condition.
    */
   public void testUpper() throws Exception
   {
      SearchClass sc = getSearchClassForGetSuperObjectByAttribute(sessionController,
                                                                  sessionController.getClassObject(InfoUserProfileObjectClientBean.CLASS_NAME),
                                                                  new String[]{"GIVENNAME"},
                                                                  new Object[]{"Testn\u00d6me%"},
                                                                  new int[]{SearchClass.LIKE},
                                                                  new boolean[]{true},
                                                                  new int[]{SearchClass.AND},
                                                                  null,
                                                                  null
                                                                 );
      GlobalObjectClientBean[] items = sc.getItems();
      if(items != null)
      {
         System.err.println("Items : " + items.length);
      }
      else
      {
         // A null result is reported as zero items.
         System.err.println("Items : 0  NICHTS GEFUNDEN");
      }
   }

   /**
    * Searches for objects whose expiration date is later than the current time. The returned
    * search is not used, so the only output is the SQL the helper prints.
    */
   public void test() throws Exception
   {
      getSearchClassForGetSuperObjectByAttribute(sessionController,
                                                 sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME),
                                                 new String[]{GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE},
                                                 new Object[]{new Date()},
                                                 new int[]{SearchClass.GREATER_THAN},
                                                 new boolean[]{false},
                                                 new int[]{SearchClass.AND},
                                                 null,
                                                 null
                                                );
   }


   /**
    * The class names are collected in order without duplicates: the root class, then the class
    * itself if it differs, then each attribute's defining class in first-seen order. The hash only
    * tests whether a name is already present; the vector keeps the order used for joins.
    */
   private SearchClass getSearchClassForGetSuperObjectByAttribute(SessionController sessionController,
                                                                  ClassObjectClientBean classObject,
                                                                  String[] attributeName,
                                                                  Object[] value, int[] qualification, boolean[] ignorecase,
                                                                  int[] clause, String[] sortAttribute, int[] sortOrder)
                                                                  throws Exception
   {
      // die zu verwendenden Klassen-Namen
      ClassObjectClientBean coRoot = sessionController.getRootClassObjectFromClassId(classObject.getId());
      // Parallel to attributeName: entry i is the class id and class object that define attribute
      // i.
      Long[] attClassIDs = null;
      ClassObjectClientBean[] attClassObjects = null;
      Hashtable classNameHash = new Hashtable();
      classNameHash.put(coRoot.getName(), coRoot);
      Vector classNameVec = new Vector();
      classNameVec.addElement(coRoot.getName());
      // If the class is its own root, its name is added only once.
      if(!classNameHash.containsKey(classObject.getName()))
      {
         classNameHash.put(classObject.getName(), classObject);
         classNameVec.addElement(classObject.getName());
      }
      // die ROOT-Klasse und die Eltern der Attribute

      int lenAttr = 0;
      if(attributeName != null)
      {
         lenAttr = attributeName.length;
         attClassIDs = new Long[lenAttr];
         attClassObjects = new ClassObjectClientBean[lenAttr];
         for(int i = 0; i < lenAttr; i++)
         {
            // The lookup uses the upper-cased attribute name, while setAttributeData below
            // receives the name as the caller gave it.
            attClassIDs[i] = sessionController.findClassIdByAttribute(attributeName[i].toUpperCase(),
                                                                       classObject.getId());
            attClassObjects[i] = sessionController.getClassObject(attClassIDs[i]);

            if(!classNameHash.containsKey(attClassObjects[i].getName()))
            {
               classNameHash.put(attClassObjects[i].getName(), attClassObjects[i]);
               classNameVec.addElement(attClassObjects[i].getName());
            }
         }
      }

      /////////////// SearchClass - Joins ////////////////////////
      
      SearchClass sc = new SearchClass(sessionController);
      sc.setBindOn();

      // Array copy of the vector, keeping first-seen order.
      int len = classNameVec.size();
      String[] classNameArr = new String[len];
      for(int i = 0; i < len; i++)
      {
         classNameArr[i] = (String) classNameVec.elementAt(i);
      }
      sc.setClassname(classNameArr);

      // Joins setzen
      for(int i = 1; i < len; i++)
      {
         // Joins consecutive names into a chain. For [Root, Class, AttrClass] it joins Root–Class,
         // then Class–AttrClass, and sets one AND after the second join, since AND is set only
         // from the second join on. A single class gets no join.
         sc.setJoin(classNameArr[i-1], null, classNameArr[i], null);
         if(i > 1)
         {
            sc.setSearchClauseAND();
         }
      }

      // Suchparameter setzen
      if(attributeName != null)
      {
         len = attributeName.length;
         for(int i = 0; i < len; i++)
         {
            // Each condition is attached to the class that defines its attribute.
            sc.setAttributeData(attClassObjects[i].getName(),
                                 attributeName[i],
                                 value[i],
                                 qualification[i],
                                 ignorecase[i]);

            sc.setSearchClause(clause[i]);
         }
         // Extra clause entries beyond the attribute count are applied after the conditions, in
         // order.
         int lenC = clause.length;
         for(int i = len; i < lenC; i++)
         {
            sc.setSearchClause(clause[i]);
         }
      }
      
      // Sortierung setzen
      String[] sortClassnames = null;
      int lenAttrSort = 0;
      // Sort attributes are mapped to their defining classes the same way as search attributes.
      if(sortAttribute != null)
      {
         lenAttrSort = sortAttribute.length;
         sortClassnames = new String[lenAttrSort];
            for(int i = 0; i < lenAttrSort; i++)
            {
               sortClassnames[i] = sessionController.getClassObject(sessionController.findClassIdByAttribute(sortAttribute[i].toUpperCase(),
                                                                                                               classObject.getId())).getName();
            }
      }
      if(sortClassnames != null &&
         sortAttribute != null &&
         sortOrder != null)
      {
         sc.setSortSpezification(sortClassnames, sortAttribute, sortOrder);
      }

      // The search is opened on the root class name.
      sc.openSearch(coRoot.getName());

      System.err.println(sc.getSQL());
      return sc;
   }


   public static void main(String[] args)
   {
      System.err.println("Hallo");
      SessionController sessionController = null;
      try
      {
         RoiProperties rp = new RoiProperties();
         CredentialObject credential = new CredentialObject();
         credential.setUserName(rp.getRoiSystemUser());
         credential.setPassWord(rp.getRoiSystemPassword());
         credential.setModulInfo("TestGetSuperObjectByAttributes");
         sessionController = SessionController.connect(credential);
         TestGetSuperObjectByAttributes testGetSuperObjectByAttributes = new TestGetSuperObjectByAttributes(sessionController);
         testGetSuperObjectByAttributes.testUpper();

      }
      catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
      finally
      {
         // Errors from disconnect are ignored, so "Ende Programm" is still printed.
         if(sessionController != null)
         {
            try
            {
               sessionController.disconnect();
            }
            catch(Exception e)
            {
            }
         }
      }
      System.err.println("Ende Programm");
   }

}

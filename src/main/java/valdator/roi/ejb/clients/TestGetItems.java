/*
 * Exercises folder-content queries against a connected server session. A SessionController is set
 * once in the constructor and shared by every test method. Each method looks up a folder by path,
 * gets its items through the bean's getItems variants or through a hand-built SearchClass, and
 * prints the results to standard error. The SearchClass helper joins GlobalObject to
 * RelationObject and FolderRelationObject and keeps only relations whose left object is the
 * folder. It then adds the caller's conditions and sort keys and opens the search, so callers read
 * items and then call closeSearch. main connects with the system credentials and runs only the
 * ID-range test.
 */
package valdator.roi.ejb.clients;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.Hashtable;
import java.util.Vector;

public class TestGetItems
{
   /**
    * Session used by every test method; it is assigned in the constructor and not replaced
    * afterwards.
    */
   private SessionController sessionController = null;

   public TestGetItems(SessionController sessionController)
   {
      this.sessionController = sessionController;
   }

   public void testGetItems() throws Exception
   {
         // The cast requires the path to resolve to a folder bean; any other bean type fails here
         // with a ClassCastException.
         FolderObjectClientBean folder = 
          (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Files/Test");

         System.err.println("   ------------- all items -----------------------");
         // Unfiltered listing, printed first so it can be set against the class-filtered listing
         // and count below.
         GlobalObjectClientBean[] goArr = folder.getItems();
         printGoArr(goArr);
         System.err.println("   -------------");

         // The four returned class objects are not kept.
         sessionController.getClassObject("FolderObject");
         sessionController.getClassObject("FileObject");
         sessionController.getClassObject("ASmbMountPoint");
         sessionController.getClassObject("MailObject");

         // sArray stays null if the MetaDb lookup throws, because the catch block is empty; the
         // two filtered calls below then receive null.
         String[] sArray = null;
         try
         {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            sArray = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/AllowedObjectsAA");
         }
         catch (Throwable th)
         {
         }

         // The listing and the count on the following lines use the same class filter, so the
         // printed length and count describe the same selection.
         goArr = folder.getItemsObjectsOnly(sArray);
         printGoArr(goArr);

         int count = folder.getItemsCountObjectsOnly(sArray);
         System.err.println("   count = " + count);
   }


   /**
    * Queries the Inbox in two adjacent ID windows, [1, 3879288] and [3879289, 9999999999999999],
    * each sorted ascending by ID, so together they span every ID from 1 to the upper bound. It
    * then compares a mail-only count with the count of all items.
    */
   public void testGetItemsSelectId() throws Exception
   {
         FolderObjectClientBean folder = 
          (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/home/sampleuser/Mail/Inbox");

         GlobalObjectClientBean[] goArr = null;
         // Parallel arrays: index i of each describes one condition. Here the conditions are ID >=
         // 1 and ID <= 3879288, both with ignorecase false and both followed by AND. The last
         // three arrays give a single sort key, ID ascending.
         goArr = folder.getItems(false,
                                 new String[]{GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.CLASS_NAME},
                                 new String[]{"ID", "ID"},
                                 new Object[]{new Long(1), new Long(3879288)},
                                 new int[]{SearchClass.GREATER_THAN_EQUAL, SearchClass.LESS_THAN_EQUAL},
                                 new boolean[]{false, false},
                                 new int[]{SearchClass.AND, SearchClass.AND},
                                 new String[]{GlobalObjectClientBean.CLASS_NAME},
                                 new String[]{"ID"},
                                 new int[]{SearchClass.SORTORDER_ASCENDING});
         // getItems may return null, which is printed as " null " instead of a length.
         System.err.println("len :" + (goArr == null ? " null " : ("" + goArr.length)));

         // The second window starts one above the first window's upper bound, 3879288 + 1, so no
         // ID is counted twice.
         goArr = folder.getItems(false,
                                 new String[]{GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.CLASS_NAME},
                                 new String[]{"ID", "ID"},
                                 new Object[]{new Long(3879289), new Long(9999999999999999L)},
                                 new int[]{SearchClass.GREATER_THAN_EQUAL, SearchClass.LESS_THAN_EQUAL},
                                 new boolean[]{false, false},
                                 new int[]{SearchClass.AND, SearchClass.AND},
                                 new String[]{GlobalObjectClientBean.CLASS_NAME},
                                 new String[]{"ID"},
                                 new int[]{SearchClass.SORTORDER_ASCENDING});
         System.err.println("len :" + (goArr == null ? " null " : ("" + goArr.length)));

         // Only the items of the second window are printed.
         printGoArr(goArr);

         // Emails zählen im Ordner inbox
         int count = folder.getItemsCountObjectsOnly(sessionController.getAllInstanceOfClassObject(MailObjectClientBean.CLASS_NAME));
         System.err.println("Mails anzahl : " + count);

         // Prints Long.MAX_VALUE, 9223372036854775807, which is larger than the 9999999999999999
         // upper bound used above.
         System.err.println("MAXLONG : " + Long.MAX_VALUE);
         // Count without a class filter, printed next to the mail-only count.
         count = folder.getItemsCount();
         System.err.println("Mails anzahl \u00fcber alles : " + count);
   }

   /**
    * Prints one line per bean: index, id, folder path and class name. A null array prints a "no
    * objects" message instead, and every element must be non-null.
    */
   public void printGoArr(GlobalObjectClientBean[] gocb) throws Exception
   {
      if(gocb != null)
      {
         int len = gocb.length;
         for(int i = 0; i < len; i++)
         {
            System.err.println("i = " + i + " : " + gocb[i].getId() + ", " + gocb[i].getAnyFolderPath() + " (" + gocb[i].getClassName() + ")");
         }
      }
      else
      {
         System.err.println("Keine Objecte vorhanden");
      }
   }

   /**
    * The conditions are name = "valdator", name = "Home" and isfolder = true, all with ignorecase
    * true. The helper passes clause[0..2] (NOP, OR, AND) after each condition and then appends
    * clause[3] (AND) as a trailing entry. The sort arrays are passed to setSortSpezification
    * exactly as given.
    */
   public void testSort(String path) throws Exception
   {
         FolderObjectClientBean folder = 
          (FolderObjectClientBean) sessionController.findGlobalObjectByPath(path);

         SearchClass sc = getSearchClassForGetItems(sessionController,
                                                    folder,
                                                    false,
                                                    new String[]{GlobalObjectClientBean.CLASS_NAME,
                                                                 GlobalObjectClientBean.CLASS_NAME,
                                                                 GlobalObjectClientBean.CLASS_NAME},
                                                    new String[]{GlobalObjectClientBean.NAME_ATTRIBUTE,
                                                                 GlobalObjectClientBean.NAME_ATTRIBUTE,
                                                                 GlobalObjectClientBean.ISFOLDER_ATTRIBUTE},
                                                    new Object[]{"valdator", "Home", new Boolean(true)},
                                                    new int[]{SearchClass.EQUAL, SearchClass.EQUAL, SearchClass.EQUAL},
                                                    new boolean[]{true, true, true},
                                                    new int[]{SearchClass.NOP, SearchClass.OR, SearchClass.AND, SearchClass.AND},
                                                    new String[]{GlobalObjectClientBean.CLASS_NAME, null},
                                                    new String[]{GlobalObjectClientBean.NAME_ATTRIBUTE, null},
                                                    new int[]{SearchClass.SORTORDER_UPPER_AESCENDING, SearchClass.SORTORDER_DESCENDING}
                                                   );
         // Prints the generated SQL before any items are fetched.
         System.err.println("sql = " + sc.getSQL());

         GlobalObjectClientBean[] goRet = null;
        
         // Items are read before closeSearch, which ends the search the helper opened.
         goRet = sc.getItems();

         sc.closeSearch();
        
         printGlobalObjects(goRet);
   }

   /**
    * Prints each object's name between start and end markers; a null array prints only the two
    * markers.
    */
   private void printGlobalObjects(GlobalObjectClientBean[] go) throws Exception
   {
      System.err.println("------- GlobalObjects start ------------");
      if(go != null)
      {
         int len = go.length;
         for(int i = 0; i < len; i++)
         {
            System.err.println(go[i].getName());
         }
      }
      System.err.println("------- GlobalObjects ende ------------");
   }

   /**
    * Builds and opens a search for the folder's items. The class list puts GlobalObject,
    * RelationObject and FolderRelationObject first and appends caller classes after them. The
    * joins, the folder filter, the caller's conditions and the sort order are then set in that
    * order. The caller owns the returned open search and must close it.
    */
   private SearchClass getSearchClassForGetItems(SessionController sessionController,
                                                 FolderObjectClientBean folder,
                                                 boolean countOnly,
                                                 String[] className, String[] attributeName,
                                                 Object[] value, int[] qualification,
                                                 boolean[] ignorecase,
                                                 int[] clause,
                                                 String[] sortClassnames, String[] sortAttribute, int[] sortOrder)
                                                 throws Exception
   {
      SearchClass sc = new SearchClass(sessionController);
      sc.setBindOn();
      // Switched on only when the caller wants a count instead of items.
      if(countOnly)
      {
         sc.setCountOnly();
      }

      // die zu verwendenden Klassen-Namen
      String[] classNameInternal = new String[]{GlobalObjectClientBean.CLASS_NAME,
                                                RelationObjectClientBean.CLASS_NAME,
                                                FolderRelationObjectClientBean.CLASS_NAME};
      // Without caller classes, the three fixed classes form the whole list.
      String[] allClassName = classNameInternal;
      // off = 3, the index where caller-only classes begin in allClassName; the join loop below
      // starts there.
      int off = allClassName.length; // offset der Klassen, die zuerst gesetzt werden müssen
      // Merges the lists: fixed classes first in fixed order, then each caller class not among
      // them, in caller order. In testSort all three caller classes are GlobalObject, so
      // allClassName stays at three entries and no extra join is made.
      if(className != null)
      {
         Vector v = new Vector();
         Hashtable h = new Hashtable();
         int len = classNameInternal.length;
         for(int i = 0; i < len; i++)
         {
            v.addElement(classNameInternal[i]);
            h.put(classNameInternal[i], "");
         }
         len = className.length;
         for(int i = 0; i < len; i++)
         {
            if(!h.containsKey(className[i]))
               v.addElement(className[i]);
         }
         len = v.size();
         allClassName = new String[len];
         for(int i = 0; i < len; i++)
         {
            allClassName[i] = v.elementAt(i).toString();
         }
      }
      sc.setClassname(allClassName);

      // Joins setzen
      sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null,
                 RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE);
      // RelationObject is joined to FolderRelationObject; the join above links the relation's
      // right object to GlobalObject.
      sc.setJoin(RelationObjectClientBean.CLASS_NAME, null,
                 FolderRelationObjectClientBean.CLASS_NAME, null);
      // One AND follows the two fixed joins, and one more follows each extra join in the loop
      // below.
      sc.setSearchClauseAND();
      int len = allClassName.length;
      // Each caller-only class is joined to GlobalObject.
      for(int i = off; i < len; i++)
      {
         sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null,
                    allClassName[i], null);
         sc.setSearchClauseAND();
      }

      // Filter setzen
      sc.setAttributeEQUAL(RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, folder.getId(), false);
      // Closes the folder filter, which matches relations whose left object is the folder id, with
      // AND.
      sc.setSearchClauseAND();

      
      // Suchparameter setzen
      if(className != null)
      {
         len = className.length;
         for(int i = 0; i < len; i++)
         {
            // A condition whose attribute name is null is skipped together with its clause entry.
            if(attributeName[i] != null)
            {
               sc.setAttributeData(className[i],
                                    attributeName[i],
                                    value[i],
                                    qualification[i],
                                    ignorecase[i]);

               sc.setSearchClause(clause[i]);
            }
         }
         // clause may be longer than className; the extra entries are applied in order after the
         // conditions. With four clauses and three conditions, clause[3] is applied here.
         int lenC = clause.length;
         for(int i = len; i < lenC; i++)
         {
            sc.setSearchClause(clause[i]);
         }
      }

      // Sortierung setzen
      if(sortClassnames != null &&
         sortAttribute != null &&
         sortOrder != null)
      {
         // The sort is set only when all three sort arrays are non-null.
         sc.setSortSpezification(sortClassnames, sortAttribute, sortOrder);
      }

      // Opens the search with GlobalObject as the class passed to openSearch; closeSearch is left
      // to the caller.
      sc.openSearch(GlobalObjectClientBean.CLASS_NAME);

      return sc;
   }


   /**
    * Connects with the system user and password from RoiProperties and runs testGetItemsSelectId
    * only. Any exception is printed, and "Ende Programm" is printed in every case.
    */
   public static void main(String[] args)
   {
      System.err.println("Hallo");
      try
      {
         RoiProperties rp = new RoiProperties();
         CredentialObject credential = new CredentialObject();
         credential.setUserName(rp.getRoiSystemUser());
         credential.setPassWord(rp.getRoiSystemPassword());
         credential.setModulInfo("TestGetItems");
         SessionController sessionController = SessionController.connect(credential);
         TestGetItems testGetItems = new TestGetItems(sessionController);
         testGetItems.testGetItemsSelectId();

      }
      catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
      System.err.println("Ende Programm");
   }

}

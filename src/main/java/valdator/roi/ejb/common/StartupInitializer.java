/*
 * Builds application-wide lookup tables of class, attribute and format objects from the database,
 * and installs copies of them into a given SessionController. Each init method runs under the
 * class lock and loads its static table once. A non-null field counts as loaded, so a later call
 * returns true without work; a call that loads returns false. After loading, the table is
 * published back to the controller wrapped in an ApplicationHashtable. initClassObjects calls
 * reInitEffectiveAttributes, so initEffectiveAttributes must have run first; the clone methods
 * read the loaded tables, and reInit clears them all so the next init calls reload.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.beans.SystemSessionEJB;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.interfaces.home.AttributeObjectEntityHome;
import valdator.roi.ejb.interfaces.home.AttributeObjectHome;
import valdator.roi.ejb.interfaces.home.ClassObjectEntityHome;
import valdator.roi.ejb.interfaces.home.ClassObjectHome;
import valdator.roi.ejb.interfaces.remote.AttributeObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.AttributeObjectRemote;
import valdator.roi.ejb.interfaces.remote.ClassObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.ClassObjectRemote;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;


/**
 * Initialisiert die applikationsweiten Tabellen der Klassen, Attribute und Formate
 */

public class StartupInitializer
{

   /**
    * Maps an owning class id to a Hashtable of attribute name to AttributeObjectClientBean, e.g.
    * {5 -> {TITLE -> bean, SIZE -> bean}}.
    */
   public static Hashtable effectiveAttributes = null;

   /**
    * Maps an upper-cased file extension to its FormatObjectClientBean, so "pdf" and "PDF" share
    * the key "PDF".
    */
   public static Hashtable allFormatObjects = null;

   /**
    * Maps a class id, as returned by ClassObjectClientBean.getId(), to its ClassObjectClientBean.
    */
   public static Hashtable allClassObjects = null;

   /**
    * Same class beans as allClassObjects, keyed by upper-cased class name; a later class with the
    * same upper-cased name replaces the earlier one.
    */
   public static Hashtable allClassObjectsByName = null;

   /**
    * Maps each class id to a Hashtable that sessEJB.getAllAttributes fills; initClassObjects
    * creates one entry per class, so its keys match allClassObjects.
    */
   public static Hashtable allAttributes = null;

   public static Object synchronizerGlobal = new Object();

   public static synchronized boolean initEffectiveAttributes(SessionController sessionController, SystemSessionEJB sessEJB) throws Exception
   {

      // The field is assigned before the query runs, so any later call returns true here without
      // querying, even if this load ended in an exception.
      if (effectiveAttributes != null)
         return true;
      // The table starts as the controller's current hashtable and is filled in place, so entries
      // already there are kept.
      effectiveAttributes = sessionController.getEffectiveAttributes().getHashtable();
      Connection conn = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      ConnectionUtils cu = null;
      try
      {
         cu = new ConnectionUtils(sessionController);
         conn = cu.getConnection();
         // Selects only active rows of this CLASSID; each row id is one attribute object.
         pstmt = conn.prepareStatement("select ID from DATABASEOBJECT where ACTIVE = 1 and CLASSID=10");
         rs = pstmt.executeQuery();
         AttributeObjectEntityHome home = (AttributeObjectEntityHome) EJBHomeHolder.getHome("ejb/AttributeObjectEntity");
         AttributeObjectHome homeEJB = (AttributeObjectHome) EJBHomeHolder.getHome("ejb/AttributeObject");
         // One session bean serves every client bean created in the loop.
         AttributeObjectRemote remoteEJB = homeEJB.create();
         while (rs.next())
         {
            Long id = new Long(rs.getLong(1));
            DbPrimaryKey pk = new DbPrimaryKey(sessionController);
            pk.id = id;
            AttributeObjectEntityRemote remote = null;
            try
            {
               remote = home.findByPrimaryKey(sessionController, pk, pk.getAttributes());
            }
            catch (Exception e)
            {
               ExceptionUtils.handleException(e);
            }
            // This local shadows the static allAttributes field, which this method does not touch.
            Hashtable allAttributes = remote.getAttributeObjectHash();
            AttributeObjectClientBean clientBean = new AttributeObjectClientBean();
            clientBean.init(remoteEJB, remote, sessionController, id);
            // Copies every attribute value of the entity into the client bean, so the bean can
            // answer getAttribute without further calls to the entity.
            Enumeration enumeration = allAttributes.keys();
            while (enumeration.hasMoreElements())
            {
               String attrName = enumeration.nextElement().toString();
               AttributeValue value = (AttributeValue) allAttributes.get(attrName);
               clientBean.setAttributeInternal(attrName, value);
            }
            // The CLASS attribute holds a reference to the owning class; its id becomes the outer
            // key of effectiveAttributes.
            AttributeValueDataBaseObjectClientBean av = (AttributeValueDataBaseObjectClientBean) clientBean.getAttribute(AttributeObjectClientBean.CLASS_ATTRIBUTE);
            Long classId = av.getId();
            AttributeValue av1 = clientBean.getAttribute(AttributeObjectClientBean.DATABASEOBJECTNAME_ATTRIBUTE);
            String attrName = av1.getString();
            Hashtable subHash = null;
            // Creates the per-class sub-table on first use. A second attribute with the same name
            // in one class replaces the first.
            if (!effectiveAttributes.containsKey(classId))
            {
               subHash = new Hashtable();
               effectiveAttributes.put(classId, subHash);
            }
            else subHash = (Hashtable) effectiveAttributes.get(classId);
            subHash.put(attrName, clientBean);
         }
         // Publishes the filled table back to the controller; this happens only if the whole loop
         // finished without an exception.
         sessionController.setEffectiveAttributes(new ApplicationHashtable(sessionController, effectiveAttributes, ApplicationHashtable.HASHTYPE_EFFECTIVEATTRIBUTESOBJECTS));
      }
      catch (Exception e)
      {
         ExceptionUtils.handleException(e);
      }
      finally
      {
         // Each close sits in its own try, so a null or failing resource (for example after
         // getConnection threw) does not stop the rest from closing.
         try
         {
            rs.close();
            rs = null;
         }
         catch (Exception e)
         {}
         try
         {
            pstmt.close();
            pstmt = null;
         }
         catch (Exception e)
         {}
         try
         {
            cu.closeConnection();
         }
         catch (Exception e)
         {}
      }
      return false;
   }

   public static synchronized boolean initFormatObjects(SessionController sessionController, SystemSessionEJB sessEJB) throws Exception
   {

      if (allFormatObjects != null)
         return true;
      // Set before loading, with the same once-only effect as in initEffectiveAttributes.
      allFormatObjects = sessionController.getAllFormatObjects().getHashtable();
      String select = null;
      Connection conn = null;
      PreparedStatement pstmt = null;
      ConnectionUtils cu = null;
      ResultSet rs = null;
      try
      {
         cu = new ConnectionUtils(sessionController);
         conn = cu.getConnection();
         select = "select ID from INTERNALOBJECT where CLASSID=26";
         pstmt = conn.prepareStatement(select);
         rs = pstmt.executeQuery();
         while (rs.next())
         {
            Long id = new Long(rs.getLong(1));
            // getInternalObjectById returns the generic client bean; the cast assumes every row of
            // this CLASSID is a format object.
            FormatObjectClientBean clientBean = (FormatObjectClientBean) sessEJB.getInternalObjectById(sessionController, id);
            // Upper-casing the extension gives case-insensitive lookups; two formats whose
            // extensions differ only in case end in one entry.
            allFormatObjects.put(clientBean.getExtension().toUpperCase(), clientBean);
         }
         sessionController.setAllFormatObjects(new ApplicationHashtable(sessionController, allFormatObjects, ApplicationHashtable.HASHTYPE_ALLFORMATOBJECTS));
      }
      catch (Exception e)
      {
         ExceptionUtils.handleException(e);
      }
      finally
      {
         try
         {
            pstmt.close();
         }
         catch (Exception e)
         {}
         try
         {
            rs.close();
         }
         catch (Exception e)
         {}
         try
         {
            cu.closeConnection();
         }
         catch (Exception e)
         {}
      }
      return false;
   }

   public static synchronized boolean initClassObjects(SessionController sessionController, SystemSessionEJB sessEJB) throws Exception
   {

      if (allClassObjects != null)
         return true;
      // All three class tables are taken from the controller and filled in place; only
      // allClassObjects guards re-entry.
      allClassObjects = sessionController.getAllClassObjects().getHashtable();
      System.err.println("allClassObjects.hashCode : " + allClassObjects.hashCode());
      allClassObjectsByName = sessionController.getAllClassObjectsByName().getHashtable();
      System.err.println("allClassObjectsByName.hashCode : " + allClassObjectsByName.hashCode());
      allAttributes = sessionController.getAllAttributes().getHashtable();
      System.err.println("allAttributes.hashCode : " + allAttributes.hashCode());
      String select = null;
      Connection conn = null;
      PreparedStatement pstmt = null;
      ConnectionUtils cu = null;
      ResultSet rs = null;
      try
      {
         cu = new ConnectionUtils(sessionController);
         conn = cu.getConnection();
         select = "select ID from DATABASEOBJECT where ACTIVE = 1 and CLASSID=9";
         pstmt = conn.prepareStatement(select);
         rs = pstmt.executeQuery();
         ClassObjectEntityHome home = (ClassObjectEntityHome) EJBHomeHolder.getHome("ejb/ClassObjectEntity");
         ClassObjectHome homeEJB = (ClassObjectHome) EJBHomeHolder.getHome("ejb/ClassObject");
         ClassObjectRemote remoteEJB = homeEJB.create();
         // Einlesen der Klassen
         while (rs.next())
         {
            Long id = new Long(rs.getLong(1));
            DbPrimaryKey pk = new DbPrimaryKey(sessionController);
            pk.id = id;
            ClassObjectEntityRemote remote = null;
            try
            {
               remote = home.findByPrimaryKey(sessionController, pk, pk.getAttributes());
               // Calling getId on the found entity makes a failing lookup surface here, inside the
               // handled try.
               remote.getId(sessionController);
            }
            catch (Exception e)
            {
               ExceptionUtils.handleException(e);
            }
            ClassObjectClientBean clientBean = new ClassObjectClientBean();
            // The bean is bound to the shared session bean, the entity and the row id.
            clientBean.init(remoteEJB, remote, sessionController, pk.id);
            allClassObjects.put(clientBean.getId(), clientBean);
            String className = clientBean.getName().toUpperCase();
            System.err.println("Classname = " + className);
            allClassObjectsByName.put(className, clientBean);
            // Gives every class an empty attribute table now, so the fill loop below always finds
            // one for each class id.
            allAttributes.put(clientBean.getId(), new Hashtable());
         }
         // Auffüllen der Attribute
         reInitEffectiveAttributes(sessionController);
         // Runs only after all classes are read, because sessEJB.getAllAttributes receives a fully
         // loaded class bean and fills that class's table.
         Enumeration enumeration = allClassObjects.keys();
         while (enumeration.hasMoreElements())
         {
            Object key = enumeration.nextElement();
            ClassObjectClientBean co = (ClassObjectClientBean) allClassObjects.get(key);
            Hashtable allAttrHash = (Hashtable) allAttributes.get(co.getId());
            sessEJB.getAllAttributes(sessionController, co, allAttrHash);
         }
         // The three tables are published together, only after classes and attributes are both
         // loaded.
         sessionController.setAllClassObjects(new ApplicationHashtable(sessionController, allClassObjects, ApplicationHashtable.HASHTYPE_ALLCLASSOBJECTS));
         sessionController.setAllClassObjectsByName(new ApplicationHashtable(sessionController, allClassObjectsByName, ApplicationHashtable.HASHTYPE_ALLCLASSOBJECTSBYNAME));
         sessionController.setAllAttributes(new ApplicationHashtable(sessionController, allAttributes, ApplicationHashtable.HASHTYPE_ALLATTRIBUTEOBJECTS));
      }
      catch (Exception e)
      {
         ExceptionUtils.handleException(e);
      }
      finally
      {
         try
         {
            pstmt.close();
            pstmt = null;
         }
         catch (Exception e)
         {}
         try
         {
            rs.close();
            rs = null;
         }
         catch (Exception e)
         {}
         try
         {
            cu.closeConnection();
         }
         catch (Exception e)
         {}
      }
      return false;
   }

   /**
    * Not synchronized; it reads allClassObjects and writes effectiveAttributes, so both must
    * already be loaded or the first access throws a NullPointerException.
    */
   public static void reInitEffectiveAttributes(SessionController sessionController) throws RemoteException, Exception
   {

      Enumeration enumeration = allClassObjects.keys();

      while (enumeration.hasMoreElements())
      {
         Long classId = (Long) enumeration.nextElement();
         // Adds an empty sub-table only for classes without one, so attributes loaded by
         // initEffectiveAttributes are kept. For example, class 7 with no attributes gets {7 ->
         // {}}.
         if (!effectiveAttributes.containsKey(classId))
         {
            effectiveAttributes.put(classId, new Hashtable());
         }
      }

   }

   /**
    * Merges the shared effective attributes into the controller's own table, cloning each bean
    * against this controller; entries the controller already had under other keys stay.
    */
   public static void cloneEffectiveAttributes(SessionController sessionController) throws Exception
   {

      Hashtable myEffectiveAttributes = sessionController.getEffectiveAttributes().getHashtable();
      Enumeration enumer = effectiveAttributes.keys();
      while (enumer.hasMoreElements())
      {
         Long classId = (Long) enumer.nextElement();
         Hashtable mySubHash = null;
         // A class missing from the controller's table gets a new sub-table; an existing one is
         // reused and same-named attributes in it are replaced.
         if (!myEffectiveAttributes.containsKey(classId))
         {
            mySubHash = new Hashtable();
            myEffectiveAttributes.put(classId, mySubHash);
         }
         else mySubHash = (Hashtable) myEffectiveAttributes.get(classId);
         Hashtable subHash = (Hashtable) effectiveAttributes.get(classId);
         Enumeration enumSub = subHash.keys();
         while (enumSub.hasMoreElements())
         {
            String attrName = enumSub.nextElement().toString();
            AttributeObjectClientBean clientBean = (AttributeObjectClientBean) subHash.get(attrName);
            mySubHash.put(attrName, clientBean.clone(sessionController));
         }
      }
      sessionController.setEffectiveAttributes(new ApplicationHashtable(sessionController, myEffectiveAttributes, ApplicationHashtable.HASHTYPE_EFFECTIVEATTRIBUTESOBJECTS));
   }

   /**
    * Same merge as cloneEffectiveAttributes, for the format table; the keys are already
    * upper-cased.
    */
   public static void cloneFormatObjects(SessionController sessionController) throws Exception
   {

      Hashtable myAllFormatObjects = sessionController.getAllFormatObjects().getHashtable();
      Enumeration enumer = allFormatObjects.keys();
      while (enumer.hasMoreElements())
      {
         String key = enumer.nextElement().toString();
         FormatObjectClientBean clientBean = (FormatObjectClientBean) allFormatObjects.get(key);
         myAllFormatObjects.put(key, clientBean.clone(sessionController));
      }
      sessionController.setAllFormatObjects(new ApplicationHashtable(sessionController, myAllFormatObjects, ApplicationHashtable.HASHTYPE_ALLFORMATOBJECTS));
   }

   public static void cloneClassObjects(SessionController sessionController) throws Exception
   {

      // Unlike the other clone methods, this builds new tables, so the controller's previous class
      // tables are replaced, not merged.
      Hashtable myAllClassObjects = new Hashtable();
      Hashtable myAllClassObjectsByName = new Hashtable();
      Hashtable myAllAttributes = new Hashtable();
      Enumeration enumer = allClassObjects.keys();
      while (enumer.hasMoreElements())
      {
         Long id = (Long) enumer.nextElement();
         ClassObjectClientBean clientBean = (ClassObjectClientBean) allClassObjects.get(id);
         ClassObjectClientBean clon = (ClassObjectClientBean) clientBean.clone(sessionController);
         myAllClassObjects.put(id, clon);
         // The by-name key comes from the clone's name, upper-cased as in initClassObjects.
         String className = clon.getName().toUpperCase();
         myAllClassObjectsByName.put(className, clon);
         myAllAttributes.put(id, new Hashtable());
      }
      // Relies on allAttributes having exactly the class ids of allClassObjects; an id only in
      // allAttributes would give a null mySubHash here.
      Enumeration enumer1 = allAttributes.keys();
      while (enumer1.hasMoreElements())
      {
         Long id = (Long) enumer1.nextElement();
         Hashtable subHash = (Hashtable) allAttributes.get(id);
         Hashtable mySubHash = (Hashtable) myAllAttributes.get(id);
         Enumeration enumer2 = subHash.keys();
         while (enumer2.hasMoreElements())
         {
            String attrName = enumer2.nextElement().toString();
            AttributeObjectClientBean clientBean = (AttributeObjectClientBean) subHash.get(attrName);
            mySubHash.put(attrName, clientBean.clone(sessionController));
         }
      }
      sessionController.setAllClassObjects(new ApplicationHashtable(sessionController, myAllClassObjects, ApplicationHashtable.HASHTYPE_ALLCLASSOBJECTS));
      sessionController.setAllClassObjectsByName(new ApplicationHashtable(sessionController, myAllClassObjectsByName, ApplicationHashtable.HASHTYPE_ALLCLASSOBJECTSBYNAME));
      sessionController.setAllAttributes(new ApplicationHashtable(sessionController, myAllAttributes, ApplicationHashtable.HASHTYPE_ALLATTRIBUTEOBJECTS));
   }

   /**
    * Adds only to a loaded table. When the table is null the call does nothing, and the next
    * initFormatObjects reads the formats from the database. The extension is upper-cased to match
    * the keys set by initFormatObjects.
    */
   public static synchronized void addFormat(String extension, FormatObjectClientBean formatObject)
   {

      if (allFormatObjects != null)
      {
         allFormatObjects.put(extension.toUpperCase(), formatObject);
      }
   }

   /**
    * Nulls every table under the class lock, so the next call of each init method reloads it from
    * the database.
    */
   public static synchronized void reInit()
   {

      effectiveAttributes = null;
      allFormatObjects = null;
      allClassObjects = null;
      allClassObjectsByName = null;
      allAttributes = null;
   }
}

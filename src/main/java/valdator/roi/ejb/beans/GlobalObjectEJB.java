/*
 * Holds the server-side logic for global objects: finding parent folders and folder paths,
 * querying and creating relation objects, keeping ACL rows in ACLOBJECTTABLE, and the delete,
 * recycle, undelete and copy steps. Relation and parent lookups run as SearchClass queries that
 * join the global or internal object class to the relation class and, where needed, a concrete
 * relation class. Path builders walk upward through getParents on client beans until they reach
 * the given root folder id, and getAllFolderPathObjects keeps per-session results in a
 * GenericCache. The lifecycle methods share state through system options on the definition: the
 * first call sets a marker such as "FirstObjectOK", so later calls with the same definition take
 * the other branch. Callbacks from CallBackUtils wrap each change and are closed with
 * finishCallBack, and every scope ACL write publishes an update event.
 */
package valdator.roi.ejb.beans;

import valdator.commons.cache.GenericCache;
import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.callback.SuperObjectCallBack;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.ChangeHistoryRelationObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.RecyclingObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SystemAclObjectClientBean;
import valdator.roi.ejb.client.beans.UserProfileObjectClientBean;
import valdator.roi.ejb.common.AclUserResolver;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CallBackUtils;
import valdator.roi.ejb.common.CheckUtils;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.search.SearchClass;
import valdator.roi.sessionfacade.beans.RecyclingObjectSessionFacade;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.SessionBean;

/**
 * Session bean that extends SuperObjectEJB. It overrides delete and copy, and still hands the
 * final removal to super.delete when no expiration date is requested.
 */
public class GlobalObjectEJB
  extends SuperObjectEJB
  implements SessionBean{

  public GlobalObjectEJB(){
    super();
  }

  /**
   * Gets the parents through the generic leftward-relation lookup instead of a dedicated search.
   * Returns null when no FolderRelation points at ro. When relations exist but none of their left
   * objects can be loaded, the result is an empty array.
   */
  public FolderObjectClientBean[] getParentsNew(SessionController sessionController, GlobalObjectClientBean ro) throws RemoteException, Exception
  {
    GlobalObjectClientBean[] goRet = getLeftwardRelationObjects(sessionController,ro,FolderRelationObjectClientBean.CLASS_NAME);
    if(goRet!=null) {
      JavaUtil ju = new JavaUtil();
      // convertArray is given the target class name so that the result can be cast to
      // FolderObjectClientBean[]. A plain cast of the GlobalObjectClientBean[] would not allow
      // that.
      return (FolderObjectClientBean[]) ju.convertArray(goRet,FolderObjectClientBean.class.getName());
    } else {
      return null;
    }
  }

  /**
   * Finds every object that is the left side of a FolderRelation whose right side is ro, which are
   * ro's parent folders. Any exception goes to ExceptionUtils.handleException, and null is
   * returned if that call comes back normally.
   */
  public FolderObjectClientBean[] getParents(SessionController sessionController, GlobalObjectClientBean ro) throws RemoteException, Exception
  {
    try {
      GlobalObjectClientBean[] goRet = null;

       SearchClass sc = new SearchClass(sessionController);
       sc.setBindOn();
       sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME,RelationObjectClientBean.CLASS_NAME,FolderRelationObjectClientBean.CLASS_NAME});
       // The first join links each result object to relations in which it is the left object. The
       // second join restricts those relations to the FolderRelation class.
       sc.setJoin(GlobalObjectClientBean.CLASS_NAME,null,RelationObjectClientBean.CLASS_NAME,RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE);
       sc.setJoin(RelationObjectClientBean.CLASS_NAME,null,FolderRelationObjectClientBean.CLASS_NAME,null);
       sc.setSearchClauseAND();
       // Only the relation's right object is filtered, so the query returns the parents of ro and
       // not its children.
       sc.setAttributeEQUAL(RelationObjectClientBean.CLASS_NAME,RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,ro.getId(),false);
       sc.setSearchClauseAND();

       String serachName = "GlobalObjectEJB.getParents";
       sc.openSearch(GlobalObjectClientBean.CLASS_NAME,serachName);
       goRet = sc.getItems();
       sc.closeSearch();
       if(goRet==null) {
         return null;
       } else {
        JavaUtil ju = new JavaUtil();
        return (FolderObjectClientBean[]) ju.convertArray(goRet, FolderObjectClientBean.class.getName());
      }
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
    return null;
  }

  /**
   * Same parent query as getParents, with an extra condition on the parent's name attribute. Both
   * Date values are local only and are not used for the result.
   */
  public FolderObjectClientBean getParent( SessionController sessionController, GlobalObjectClientBean ro, String name)
  throws java.rmi.RemoteException, Exception
  {
    Date start = new Date();
    long timeStart = start.getTime();

    try{
      GlobalObjectClientBean[] goRet = null;

       SearchClass sc = new SearchClass(sessionController);
       sc.setBindOn();
       sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME,RelationObjectClientBean.CLASS_NAME,FolderRelationObjectClientBean.CLASS_NAME});
       sc.setJoin(GlobalObjectClientBean.CLASS_NAME,null,RelationObjectClientBean.CLASS_NAME,RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE);
       sc.setJoin(RelationObjectClientBean.CLASS_NAME,null,FolderRelationObjectClientBean.CLASS_NAME,null);
       sc.setSearchClauseAND();
       sc.setAttributeEQUAL(RelationObjectClientBean.CLASS_NAME,RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,ro.getId(),false);
       sc.setSearchClauseAND();
       sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME,GlobalObjectClientBean.NAME_ATTRIBUTE,name,true);
       sc.setSearchClauseAND();

       String serachName = "GlobalObjectEJB.getParent";
       sc.openSearch(GlobalObjectClientBean.CLASS_NAME,serachName);
       goRet = sc.getItems();
       sc.closeSearch();

      // A match counts only when the name is unique among the parents. With no match, or with two
      // parents of that name, the result is null and not the first hit.
      if(goRet!=null && goRet.length==1)
          return (FolderObjectClientBean) goRet[0];
    } catch(Exception e) {
      ExceptionUtils.handleException(e);
    }
    return null;
  }


    /**
     * Iterative path builder that always follows parents[0] upward. Example with root id 1, folder
     * A under the root and object x in A: the path grows from "x" to "A/x", and at the root it
     * becomes "/A/x". Only the first parent is tried, so an object linked into several folders
     * gets the path of whichever parent comes first.
     */
    public String getAnyFolderPathOld( SessionController sessionController, GlobalObjectClientBean go, Long rootFolderLId)
    throws java.rmi.RemoteException, Exception
    {
      String path = "";
      String slash = "";
      long rootFolderId = rootFolderLId.longValue();

      while(true)
      {
        // The root's own name never enters the path. Reaching it only adds the leading "/", so a
        // call made on the root itself yields "/".
        if(go.getId().longValue() == rootFolderId)
        {
          path = "/" + path;
          break;
        }

        path = go.getName() + slash + path;
        // The first name gets no slash, so the object's own name ends the path without a trailing
        // "/".
        slash = "/";

        GlobalObjectClientBean[] parents = go.getParents();
        if(parents==null) {
          ExceptionUtils.handleException("Unable get FolderPath, it has no contact to the root folder",
                    "valdator.roi.remote.exception.FolderHasNoContactToRootFolder",ExceptionUtils.FOLDERHASNOCONTACTTOROOTFOLDER_CODE);
        } else {
			go = parents[0];
        }
      }
      return path;
    }

    /**
     * Recursive form of the path lookup. Unlike the iterative form it tries every parent, and it
     * reports an error when none of them leads to the root folder.
     */
    public String getAnyFolderPath( SessionController sessionController, GlobalObjectClientBean go, Long rootFolderLId)
    throws java.rmi.RemoteException, Exception
    {
      String path = "";
      String slash = "";
      long rootFolderId = rootFolderLId.longValue();

      path = getAnyFolderPathRec(rootFolderId,sessionController,go,path,slash);
      if(path == null)
          ExceptionUtils.handleException("Unable get FolderPath, it has no contact to the root folder",
                    "valdator.roi.remote.exception.FolderHasNoContactToRootFolder",ExceptionUtils.FOLDERHASNOCONTACTTOROOTFOLDER_CODE);
      return path;
    }

    /**
     * Returns the full path once the root is reached, or null when this branch never reaches it.
     * Each level puts its name in front of the path it received. Example: x under A under root R
     * gives "x", then "A/x", then "/A/x" at R. Parents are tried in array order, and the first one
     * that succeeds ends the loop.
     */
    private String getAnyFolderPathRec( long rootFolderId, SessionController sessionController,
        GlobalObjectClientBean go, String path, String slash)
    throws Exception
    {
        if(go.getId().longValue() == rootFolderId) {
            path = "/" + path;
        } else {
            path = go.getName() + slash + path;
            slash = "/";

            GlobalObjectClientBean[] parents = go.getParents();
            // An object with no parents that is not the root is a dead end, and null is passed
            // back up the chain.
            if(parents!=null) {
              int len = parents.length;
              boolean found = false;
              for(int i=0;i<len;i++) {
                  String newPath= getAnyFolderPathRec(rootFolderId,sessionController,parents[i],path,slash);
                  // Only the root branch adds the leading "/", so a result that starts with "/"
                  // comes from a branch that reached the root. A null result means that parent
                  // failed, and the loop moves on to the next one.
                  if(newPath!=null && newPath.startsWith("/")) {
                      found = true;
                      path = newPath;
                      break;
                  }
              }
              if(!found) {
                  path = null;
              }
            } else {
                path = null;
            }
        }
        return path;
    }

  /**
   * Passes rootFolderId as both the start and the root id, so every path that reaches the root is
   * kept. Returns the path strings only, in Hashtable enumeration order, and returns null (not an
   * empty array) when no path exists.
   */
  public String[] getAllFolderPath( SessionController sessionController, GlobalObjectClientBean gocb, Long rootFolderId)
  throws java.rmi.RemoteException, Exception
  {
    String allPath[] = null;
    Hashtable ht = getAllFolderPathObjects( sessionController,gocb,rootFolderId,rootFolderId);
    Enumeration enumeration = ht.keys();
    StringBuffer sb = new StringBuffer();
    int len = ht.size();
    if(len>0)
    {
        allPath = new String[len];
        int count=0;
        while (enumeration.hasMoreElements()) {
           allPath[count] = enumeration.nextElement().toString();
           count++;
        }
    }
    return allPath;
  }


  /**
   * Depth-first upward walk. v holds the objects from the current node down to the start object,
   * with the uppermost first, and s holds the path below the current node without a leading slash.
   * Each finished path reaching the root is put into ht, keyed by the full path string. Every
   * parent visited is recorded in cacheHash so that the caller can later mark the ones that gave
   * no stored path as "isNotOK_".
   */
  private void getAllFolderPathsRec( Hashtable ht, Vector v, String s,
  GlobalObjectClientBean gocb, long rootId, Long startFolderId, boolean storeIt, GenericCache cache, Hashtable cacheHash)
  throws java.rmi.RemoteException, Exception
  {
    FolderObjectClientBean parent[] = gocb.getParents();
    if(parent!=null)
    {
        int len = parent.length;
        for(int i=0;i<len;i++)
        {
            // A parent already marked "isOK_" in the session cache is not walked again. Its cached
            // upper paths are joined to the current lower part instead.
            if (cache.contains(new StringBuffer("isOK_").append( parent[i].getId() ).toString()))
                getRestFolderPathsFromCache(ht, v, s,parent[i], rootId,startFolderId,cache);
            else if ( storeIt ||
                 !cache.contains(new StringBuffer("isNotOK_").append( parent[i].getId() ).toString()))
            {
                // Each parent gets its own copy of the vector and the path string. Without the
                // copy, sibling parents would add their elements to the same vector and their
                // paths would mix.
                Vector v1 = (Vector) v.clone();
                String s1 = s;
                boolean storeIt1 = storeIt;
                // storeIt turns on once the walk passes startFolderId, so only paths that run
                // through the start folder are stored. Each parent gets its own copy of the flag,
                // so it does not stay on for the later parents in this loop.
                if(startFolderId!=null && !storeIt1 && startFolderId.longValue() == parent[i].getId().longValue())
                {
                    storeIt1 = true;
                }
                // Inserting at index 0 keeps the vector ordered from the top object down to the
                // start object. For example, [x] becomes [A, x].
                v1.insertElementAt(parent[i],0);
                cacheHash.put(parent[i].getId(), "");
                // The walk stops at the root even if the root has parents of its own. A path is
                // stored only when the start folder was passed on the way up.
                if(rootId==parent[i].getId().longValue())
                {
                    // Example: s1 "A/x" becomes "/A/x" once parent[i] is the root.
                    s1 = new StringBuffer("/").append( s1 ).toString();
                    if(storeIt1)
                    {
                        ht.put(s1,v1);
                    }
                } else {
                    // The parent's name goes in front of the path with a slash. For example, "x"
                    // under parent A becomes "A/x" before the next recursive step.
                    s1 = new StringBuffer().append(parent[i].getName()).append("/").append( s1 ).toString();
                    getAllFolderPathsRec(ht,v1,s1,parent[i],rootId,startFolderId,storeIt1,cache,cacheHash );
                }
            }
        }
    }
  }

    /**
     * Joins cached upper paths with the current lower part. The cache entry for gocb maps each
     * path prefix that ends at gocb (for example "/" or "/A") to the objects from the root down to
     * gocb. Every joined path is put into ht without checking storeIt or startFolderId.
     */
    private void getRestFolderPathsFromCache( Hashtable ht, Vector v, String s,
            GlobalObjectClientBean gocb, long rootId, Long startFolderId, GenericCache cache)
    throws Exception
    {
        int vectorSize ;

        Hashtable cachedHash = (Hashtable)cache.get(new StringBuffer("isOK_").append( gocb.getId() ).toString());
        Enumeration enumeration = cachedHash.keys();

        while (enumeration.hasMoreElements()) {
            String prePath = enumeration.nextElement().toString();
            Vector cachedPathPieces =(Vector) cachedHash.get(prePath);
            // The cached vector is cloned before elements are appended to it, so the entry held in
            // the cache keeps only its own prefix.
            cachedPathPieces= (Vector) cachedPathPieces.clone();
            vectorSize = cachedPathPieces.size();
            int size = v.size();
            for (int i=0; i<size;i++){
                cachedPathPieces.addElement(v.elementAt(i));
            }

            // A cached vector of size 1 holds only the root, and its prefix is "/", which already
            // ends in a slash. Example: prefix "/" with s "x" gives "/x", and prefix "/A" with s
            // "x" gives "/A/x".
            if (vectorSize >1) {
                prePath = new StringBuffer(prePath).append("/").toString();
            }
            prePath = new StringBuffer(prePath).append(s).toString();
            ht.put(prePath, cachedPathPieces);
        }
    }

  /**
   * Returns a Hashtable that maps each full path string from the root to gocb onto a Vector of the
   * objects along it, top first. Only paths that run through startFolderId are kept, or all of
   * them when it is null. After the walk, each prefix of a found path from the start folder down
   * is cached as "isOK_" for its object. Objects that were visited but appear on no found path are
   * cached as "isNotOK_".
   */
  public Hashtable getAllFolderPathObjects(SessionController sessionController, GlobalObjectClientBean gocb,
  Long startFolderId, Long rootFolderId)
  throws java.rmi.RemoteException, Exception
  {
    Vector v=new Vector();
    v.insertElementAt(gocb,0);
    String s=gocb.getName();
    Hashtable ht = new Hashtable();

    // Holen aller Vaterknoten eines globalen Objektes
    long rootId= 0;

      // rootFolderId must not be null, because unboxing it here throws otherwise.
      rootId = rootFolderId.longValue();

    // When gocb is itself the root, the single path "/" is kept only if no start folder was given
    // or the start folder is the root.
    if(rootId==gocb.getId().longValue())
    {
      if(startFolderId==null || startFolderId.longValue() == rootId) {
        s="/";
        ht.put(s,v);
      }
    } else {
        boolean storeIt = false;
        // With no start folder, or when gocb is the start folder, storing is on from the first
        // step of the walk.
        if(startFolderId==null) storeIt=true;
        else if(startFolderId.longValue() == gocb.getId().longValue()) storeIt = true;
        // Daten des Objektes im Cache prüfen
        GenericCache gc = GenericCache.getInstance(new StringBuffer().
            append(sessionController.getSessionId()).append("_").
            append(startFolderId).append("_").append(rootFolderId).append("_getAllFolderPathObjects").toString(), 100000, 10000, 20000);
        Hashtable cacheHash= new Hashtable(); // isOK/isNotOK Liste bezogen auf den aktuellen Baum

        // The cache instance is named after the session id, start folder id and root folder id.
        // Its entries therefore apply only to the same session and the same pair of folders.
        getAllFolderPathsRec( ht, v, s, gocb, rootId, startFolderId, storeIt,gc, cacheHash);

        Hashtable tmpHash= new Hashtable();

        Enumeration enumeration = ht.keys();
         //hier cashen der Werte
        while (enumeration.hasMoreElements()) {
          String fullPath = enumeration.nextElement().toString();
          Vector pathElements = (Vector) ht.get(fullPath);
          if(pathElements!=null) {
            int len = pathElements.size();
            // The prefix grows one element at a time, skipping the name of element 0, which is the
            // root. For example, [R, A, x] yields "/" at i=0, "/A" at i=1 and "/A/x" at i=2.
            String pathPieces="/";
            Vector newPathElements = new Vector();
            boolean startCaching = false;
            boolean isAlreadyCached= false;
            for (int i = 0; i < len; i++) {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) pathElements.elementAt(i);
                Long objectId = globalObject.getId();
                isAlreadyCached= false;

                if (gc.contains(new StringBuffer("isOK_").append(objectId).toString())
                    || gc.contains(new StringBuffer("isNotOK_").append(objectId).toString() ) ) {
                    isAlreadyCached= true;
                }
                // Prefixes are cached only from the start folder downward, or from the root when
                // no start folder is given. Once startCaching is set, it stays on for the rest of
                // this path.
                if (startFolderId==null || startFolderId.longValue() == objectId.longValue()){
                    startCaching = true;
                }

                Hashtable tableForCache = null;
                // Objects that already have an "isOK_" or "isNotOK_" entry are not cached again,
                // and their prefixes are left out.
                if (startCaching && !isAlreadyCached){
                    if (!tmpHash.containsKey(objectId)){
                        tmpHash.put(objectId,new Hashtable());
                    }
                    tableForCache =(Hashtable)tmpHash.get(objectId);
                }

                if(i>0) {
                    if(i>1) {
                      pathPieces = new StringBuffer(pathPieces).append("/").toString();
                    }
                    pathPieces  = new StringBuffer(pathPieces).append(globalObject.getName()).toString();
                }
                newPathElements.addElement(globalObject);
                if (startCaching && !isAlreadyCached){
                    tableForCache.put(pathPieces,newPathElements);
                }
                // After each step the vector is cloned, so that the vector stored for one prefix
                // is not extended by the later elements of the same path.
                newPathElements = (Vector ) newPathElements.clone();
            }
          }
        }
        // OK -> in den Cache schreiben.
        enumeration = tmpHash.keys();
        while (enumeration.hasMoreElements()) {
            Long objectId = (Long)enumeration.nextElement();
            Hashtable tableForCache = (Hashtable )tmpHash.get(objectId);
            // An existing "isOK_" entry is never overwritten. Only objects that have no entry yet
            // get the table built in this call.
            if (!gc.contains(new StringBuffer("isOK_").append(objectId).toString())){
                gc.put(new StringBuffer("isOK_").append(objectId).toString(),tableForCache);
            }
            // Objects that received an "isOK_" entry are taken out of the visited set. Whatever
            // remains in it was visited but lies on no stored path.
            cacheHash.remove(objectId);
        }
        // nun noch die fehlschläge ins isNotOK schreiben.
        enumeration = cacheHash.keys();
        while (enumeration.hasMoreElements()) {
            Long objectId = (Long)enumeration.nextElement();
            if (!gc.contains(new StringBuffer("isNotOK_").append(objectId).toString())){
                gc.put(new StringBuffer("isNotOK_").append(objectId).toString(), "");
            }
        }
        // Ende des cashens
    }
    return ht;
  }

  // Befüllung Right side
  public RelationObjectClientBean[] getRightwardRelations(SessionController sessionController,
  GlobalObjectClientBean lo, String relationName) throws java.rmi.RemoteException, Exception
  {
    // Finds the relations of type relationName in which lo is the left object, meaning the objects
    // that lo points to.
    return getRelations(sessionController,relationName,RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,lo,null,null);
  }

  /**
   * Returns null when no relation is found. Otherwise it returns the left objects that could be
   * loaded. Relations whose left object throws or is null are skipped, so the array can be shorter
   * than the relation count, or even empty.
   */
  public GlobalObjectClientBean[] getLeftwardRelationObjects(SessionController sessionController, GlobalObjectClientBean goCb, String relationName)
  throws java.rmi.RemoteException, Exception
  {
    GlobalObjectClientBean[] goArr = null;
    RelationObjectClientBean[] leftRel = getLeftwardRelations( sessionController,goCb, relationName);
    if(leftRel!=null)
    {
        Vector v = new Vector();
        int len=leftRel.length;
        for(int i=0;i<len;i++)
        {
            GlobalObjectClientBean gobc = null;
            // A failure to load one end is ignored on purpose, so that one broken relation does
            // not stop the others from being returned.
            try{
                gobc = leftRel[i].getLeftObject();
            } catch(Exception e) {
            }
            if(gobc!=null)
            {
                v.addElement(gobc);
            }
        }
        len = v.size();
        goArr = new GlobalObjectClientBean[len];
        for(int i=0;i<len;i++)
        {
            goArr[i] =(GlobalObjectClientBean)v.elementAt(i);
        }
    }
    return goArr;
  }

  /**
   * Mirror of getLeftwardRelationObjects. It collects the right objects of the relations in which
   * goCb is the left object, with the same skipping and null rules.
   */
  public GlobalObjectClientBean[] getRightwardRelationObjects(SessionController sessionController, GlobalObjectClientBean goCb, String relationName)
  throws java.rmi.RemoteException, Exception
  {
    GlobalObjectClientBean[] goArr = null;
    RelationObjectClientBean[] riRel = getRightwardRelations( sessionController,goCb, relationName);
    if(riRel!=null)
    {
        Vector v = new Vector();
        int len=riRel.length;
        for(int i=0;i<len;i++)
        {
            GlobalObjectClientBean gobc = null;
            try{
                gobc = riRel[i].getRightObject();
            } catch(Exception e) {
            }
            if(gobc!=null)
            {
                v.addElement(gobc);
            }
        }
        len = v.size();
        goArr = new GlobalObjectClientBean[len];
        for(int i=0;i<len;i++)
        {
            goArr[i] =(GlobalObjectClientBean)v.elementAt(i);
        }
    }
    return goArr;

  }

  /**
   * Finds the relations of type relationName in which ro is the right object, meaning the objects
   * that point to ro.
   */
  public RelationObjectClientBean[] getLeftwardRelations( SessionController sessionController, GlobalObjectClientBean ro, String relationName)
  throws java.rmi.RemoteException, Exception
  {
    return getRelations( sessionController,relationName,RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,ro,null,null);
  }

  /**
   * Relation lookup with a shared cache. The cache entry for the id of o1 is a Hashtable keyed by
   * relationName. attributeName1, attributeName2 and o2 are not part of the key. A stored empty
   * array marks a lookup that found nothing, and such a hit returns null without querying again.
   * Hits are converted and then cloned for the caller's session.
   */
  public RelationObjectClientBean[] getRelationsFromCache(SessionController sessionController,
      String relationName, String attributeName1, Object o1, String attributeName2, Object o2)
    throws RemoteException, Exception
    {
        RelationObjectClientBean[] relationRet = null;
        Hashtable hash = new Hashtable();
        GenericCache gc = getRelationCache();
        // o1 must be a SuperObjectClientBean, and its id string is the cache key.
        String cacheName = "" + ((SuperObjectClientBean)o1).getId();
        if (gc.contains(cacheName)){
            hash = (Hashtable)gc.get(cacheName);
            if (hash==null){
                hash = new Hashtable();
                gc.put(cacheName,hash);
            }
            if (hash.containsKey(relationName)){
               // vorhandene relation´s können verwendet werden!
               Object[] relArr = (Object[]) hash.get(relationName);
               if (relArr!=null &&relArr.length>0){
                  JavaUtil ju = new JavaUtil();
                  if (relArr!=null){
                    relationRet = (RelationObjectClientBean[]) ju.convertArray(relArr,RelationObjectClientBean.class.getName());
                    relationRet = this.cloneRelations(sessionController, relationRet);
                  }
               } else
               {if (relArr!=null) return null;}
            }
        }
        // On a miss, the query result is stored under relationName. An empty result is stored as
        // new Object[0], so the next hit can tell "looked up, nothing found" apart from "never
        // looked up".
        if (relationRet ==null){
            relationRet = getRelations(sessionController,relationName,attributeName1,o1, attributeName2,o2);
            if (relationRet !=null){
                hash.put(relationName,relationRet);
            } else {
                hash.put(relationName,new Object[0]);
            }
        }
        return relationRet;
    }

    /**
     * The relation cache is looked up by a fixed name, so every bean instance that asks for it
     * gets the instance GenericCache holds under that name.
     */
    private GenericCache getRelationCache(){
        return GenericCache.getInstance("LeftwardRelationCache", 5000, 60000, 600000);
    }

    /**
     * Replaces each element of the given array, in place, with a clone bound to sessionController.
     * The returned array is the same array object that was passed in.
     */
    private RelationObjectClientBean[] cloneRelations(SessionController sessionController,
        RelationObjectClientBean[] relations) throws Exception{

        if (relations!=null){
            int len = relations.length;
            RelationObjectClientBean relClone;
            for (int i=0; i <len; i++){
                relClone =new RelationObjectClientBean();
                relations[i] = (RelationObjectClientBean)relations[i].clone(relClone,sessionController);
                relations[i].setSessionController(sessionController);
            }
        }
        return relations;
    }

  /**
   * Shortcut that applies the optional second filter to the base relation class.
   */
  public RelationObjectClientBean[] getRelations( SessionController sessionController, String relationName, String attributeName1,
        Object o1, String attributeName2, Object o2)
    throws java.rmi.RemoteException, Exception
    {
        return getRelations( sessionController, relationName, attributeName1, o1,
          RelationObjectClientBean.CLASS_NAME, attributeName2,
          o2);
    }

  /**
   * Runs one search for relations of class relationName whose attributeName1 equals o1, and when
   * attributeName2 is not null, also whose attributeName2 on classNameAttribute2 equals o2. The
   * search name is built from the relation name and both attribute names. Results are read as
   * internal objects and converted to RelationObjectClientBean[]. Errors go to
   * ExceptionUtils.handleException, and null follows if that call returns normally.
   */
  public RelationObjectClientBean[] getRelations( SessionController sessionController, String relationName, String attributeName1,
        Object o1, String classNameAttribute2, String attributeName2, Object o2)
    throws java.rmi.RemoteException, Exception
  {
    try {
        InternalObjectClientBean[] ioRet = null;

        String serachName = new StringBuffer("GlobalObjectEJB.getRelations_").
            append(relationName).append("_").
            append(attributeName1).
            append("_").
            append(attributeName2).toString();
        SearchClass sc = new SearchClass(sessionController);

        sc.setBindOn();

      boolean makeJoin = false;

      // When the base relation class itself is asked for, only the internal and relation classes
      // take part. For a subclass, that class is added and joined as well.
      if(relationName.equals(RelationObjectClientBean.CLASS_NAME))
      {
        sc.setClassname(new String[]{InternalObjectClientBean.CLASS_NAME,RelationObjectClientBean.CLASS_NAME});
      }
      else
      {
        sc.setClassname(new String[]{InternalObjectClientBean.CLASS_NAME,RelationObjectClientBean.CLASS_NAME,relationName});
        makeJoin = true;
      }
      // This join always uses relationName. When relationName is the base relation class, it joins
      // the internal class straight to the relation class.
      sc.setJoin(InternalObjectClientBean.CLASS_NAME,null,relationName, null);
      if(makeJoin) {
        sc.setJoin(InternalObjectClientBean.CLASS_NAME,null,RelationObjectClientBean.CLASS_NAME, null);
        sc.setSearchClauseAND();
      }
      sc.setAttributeEQUAL(RelationObjectClientBean.CLASS_NAME,attributeName1,o1,false);
      sc.setSearchClauseAND();
      if(attributeName2!=null)
      {
        sc.setAttributeEQUAL(classNameAttribute2,attributeName2,o2,false);
        sc.setSearchClauseAND();
      }
      sc.openSearch(InternalObjectClientBean.CLASS_NAME,serachName);

      ioRet = sc.getItemsInternalObject();
      sc.closeSearch();
      if(ioRet==null){
        return null;
      } else {
        JavaUtil ju = new JavaUtil();
        return (RelationObjectClientBean[]) ju.convertArray(ioRet, RelationObjectClientBean.class.getName());
      }
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
    return null;
  }


  /**
   * Writes both ends into relDef, so the caller's definition is changed, and then creates the
   * relation through the session controller.
   */
  public RelationObjectClientBean addRelationship(SessionController sessionController, GlobalObjectClientBean leftObject,
  GlobalObjectClientBean rightObject, RelationObjectClientBeanDefinition relDef)
  throws java.rmi.RemoteException, Exception
  {
    relDef.setLeftObject(leftObject);
    relDef.setRightObject(rightObject);
    return (RelationObjectClientBean)sessionController.createInternalObject(relDef);
  }

  public void removeRelationship(SessionController sessionController, GlobalObjectClientBean goCb, RelationObjectClientBean rocb)
    throws java.rmi.RemoteException, Exception
  {
        // The relation deletes itself. sessionController and goCb play no part in the deletion.
        rocb.delete();
  }

  /**
   * Removes each relation in turn and skips null entries. A null array does nothing.
   */
  public void removeRelationship(SessionController sessionController, GlobalObjectClientBean goCb,
      RelationObjectClientBean[] rocb)
    throws java.rmi.RemoteException, Exception
  {
    if(rocb!=null)
    {
        int len=rocb.length;
        for(int i=0;i<len;i++)
        {
            if(rocb[i]!=null)
            {
                removeRelationship(sessionController,goCb,rocb[i]);
            }
        }
    }
  }

  /**
   * Applies an ACL to an object during ACL propagation. The first call with a given definition
   * sets it up: for a private ACL it finds a new owner, marks "FirstObjectOK", sets a default
   * filter "leaveAclToObjectsWithThisAcl" to the object's current ACL, and asks CheckUtils whether
   * this is the main object. On every call, a filter ACL that differs from the object's old ACL
   * blocks the change. When the change goes ahead, it updates the object through a new definition
   * that copies the relevant options, with the before callback run first.
   */
  public void leaveAcl( SessionController sessionController, SuperObjectClientBean clientBean, SuperObjectClientBeanDefinition superObjectClientBeanDefinition,
  AccessControlListObjectClientBean acl )
  throws java.rmi.RemoteException, Exception
  {
    CallBackUtils cbu = null;
    try
    {
      boolean leaveACLToThisObject = true;
      GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;
      if(superObjectClientBeanDefinition.getSystemOption("FirstObjectOK")==null) {
          // wenn die Rechte auf "privat" gesetzt werden, muss der echte owner angemeldet werden
          // anderenfalls ist der owner von irgendeinem ordner einer der neue Owner
          if(acl!=null && acl.getId().longValue()==SystemAclObjectClientBean.ACL_PRIVATE) {
              // For a private ACL, the owner comes from the first private parent folder of the
              // main object. It is passed on as "NewOwnerForPrivateACL".
              DirectoryUserObjectClientBean newOwner = getFirstPrivateObjectOwner((GlobalObjectClientBean) clientBean);
              if(newOwner!=null){
                  System.out.println("leaveAcl() with ACL \"Private\" and new Owner = "+newOwner.getName());
                  superObjectClientBeanDefinition.setSystemOption("NewOwnerForPrivateACL",newOwner);
              }
          }
          superObjectClientBeanDefinition.setSystemOption("FirstObjectOK","");
          // The default filter is set only when neither propagation option was given. Children
          // then receive the new ACL only if they still carry the same ACL as this first object.
          if(superObjectClientBeanDefinition.getSystemOption("leaveAclToAllObjects")==null &&
           superObjectClientBeanDefinition.getSystemOption("leaveAclToObjectsWithThisAcl")==null)
          {
              superObjectClientBeanDefinition.setSystemOption("leaveAclToObjectsWithThisAcl",gocb.getAcl());
          }
          superObjectClientBeanDefinition.setSystemOption("changeFirstAssociatedRelation",clientBean);
          CheckUtils cu = new CheckUtils();
          leaveACLToThisObject = cu.isThisTheMainObject( sessionController,
              (GlobalObjectClientBeanDefinition)superObjectClientBeanDefinition,
              gocb);
      }

      if(superObjectClientBeanDefinition.getSystemOption("leaveAclToObjectsWithThisAcl")!=null)
      {
          AccessControlListObjectClientBean changeAcl = (AccessControlListObjectClientBean)superObjectClientBeanDefinition.getSystemOption("leaveAclToObjectsWithThisAcl");
          AccessControlListObjectClientBean oldAcl = gocb.getAcl();
          if(superObjectClientBeanDefinition.getSystemOption("leaveAclFromUpdateMyOldAcl")!=null)
          {
              oldAcl = (AccessControlListObjectClientBean)superObjectClientBeanDefinition.getSystemOption("leaveAclFromUpdateMyOldAcl");
              // The old ACL handed over from an update is used once and then cleared, so later
              // objects compare against their own ACL.
              superObjectClientBeanDefinition.setSystemOption("leaveAclFromUpdateMyOldAcl",null);
          }
          // The ACLs are compared by id, not by object identity.
          if(changeAcl.getId().longValue()!=oldAcl.getId().longValue())
          {
              leaveACLToThisObject = false;
          }
      }

      if(leaveACLToThisObject)
      {
        cbu = new CallBackUtils();
        SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController,clientBean.getClassId() );
        callBack.executeBeforeLeaveAcl(sessionController,clientBean,superObjectClientBeanDefinition,acl);

        GlobalObjectClientBean notLeaveObject = (GlobalObjectClientBean)superObjectClientBeanDefinition.getSystemOption("NotLeaveAclToThisObject");
        // "NotLeaveAclToThisObject" excludes one object a single time. The option is cleared when
        // that object is reached, and the update is skipped for it.
        if(notLeaveObject!=null && notLeaveObject.getId().longValue()==gocb.getId().longValue())
        {
            superObjectClientBeanDefinition.setSystemOption("NotLeaveAclToThisObject",null);
        }
        else
        {
            // A fresh definition from the object carries the propagation options forward. The new
            // ACL is set only when acl is not null.
            SuperObjectClientBeanDefinition myAclDef = gocb.getNewDefinition(sessionController);
            myAclDef.setSystemOption("changeFirstAssociatedRelation",superObjectClientBeanDefinition.getSystemOption("changeFirstAssociatedRelation"));
            myAclDef.setSystemOption("NewOwnerForPrivateACL",superObjectClientBeanDefinition.getSystemOption("NewOwnerForPrivateACL"));
            if(acl!=null){
                myAclDef.setAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE,valdator.roi.ejb.common.AttributeValue.newAttributeValueObject(acl));
            }
            myAclDef.setSystemOption("setACLFromLeaveACL","");
            myAclDef.setSystemOption("deleteAllScopeAcls",superObjectClientBeanDefinition.getSystemOption("deleteAllScopeAcls"));
            myAclDef.setSystemOption("deleteScopeAcls",superObjectClientBeanDefinition.getSystemOption("deleteScopeAcls"));
            myAclDef.setSystemOption("setScopeAcls",superObjectClientBeanDefinition.getSystemOption("setScopeAcls"));
            gocb.update(myAclDef);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
    finally
    {
      // finishCallBack always runs, and any exception from it is ignored, including the case where
      // no callback was obtained because the ACL was not applied.
      try {
        cbu.finishCallBack(sessionController);
      } catch(Exception e) {
      }
    }
  }

  /**
   * Moves an object into the deletor's recycling folder. The first call must pass
   * "parentFolderOfDeleteObject"; it marks "FirstObjectOK", reads and clears the parent, and asks
   * CheckUtils whether the deletor should not be set. Access and system flags are checked on every
   * call. Unless the deletor is to be skipped, the method sets the deletor, and on the first call
   * only it creates a RecyclingObject and moves the folder link to it, wrapped in before and after
   * callbacks.
   */
  public void deleteToRecycling(SessionController sessionController, SuperObjectClientBean superObjectClientBean, SuperObjectClientBeanDefinition superObjectClientBeanDefinition)
  throws java.rmi.RemoteException, Exception
  {
    try
    {
      GlobalObjectClientBean parent = null;
      CheckUtils cu = new CheckUtils();
      boolean doNotSetDeletor = false;

      if(superObjectClientBeanDefinition!=null && superObjectClientBeanDefinition.getSystemOption("FirstObjectOK")==null &&
          superObjectClientBeanDefinition.getSystemOption("parentFolderOfDeleteObject")!=null)
      {
        superObjectClientBeanDefinition.setSystemOption("FirstObjectOK","");
        parent = cu.getParentFolderFromSystemOption(sessionController,superObjectClientBeanDefinition.getSystemOption("parentFolderOfDeleteObject"));
        superObjectClientBeanDefinition.setSystemOption("parentFolderOfDeleteObject",null);
        doNotSetDeletor = cu.checkFolderRelation(sessionController,
            (GlobalObjectClientBeanDefinition)superObjectClientBeanDefinition,
            (GlobalObjectClientBean)superObjectClientBean,
            1);
      } else
      if(superObjectClientBeanDefinition==null || superObjectClientBeanDefinition.getSystemOption("FirstObjectOK")==null) {
          // Without the parent option on a first call, deleteToRecycling is refused with an error
          // that names the option to use.
          ExceptionUtils.handleException("Cannot deleteToRecycling, use SystemOption \"parentFolderOfDeleteObject\"",
                  "valdator.roi.remote.exception.UseParentFolderOfDeleteObject",ExceptionUtils.USEPARENTFOLDEROFDELETEOBJECT_CODE);
        }

        // The object must grant access level 16, in the encoding used by checkEffectiveAccess,
        // before any change is made.
        if(!
            ((GlobalObjectClientBean)superObjectClientBean).checkEffectiveAccess(
            16L)) {
          ExceptionUtils.handleException("No Access",
                  "valdator.roi.remote.exception.NoAccess",ExceptionUtils.NOACCESS_CODE);
        };
        long systemflags = ((GlobalObjectClientBean)superObjectClientBean).getSystemFlags();
        // SYSTEMFLAG_NOTDELETE blocks everyone. SYSTEMFLAG_ADMINDELETEONLY blocks only sessions
        // without admin rights, and it is checked only when the first flag is not set.
        if((systemflags & GlobalObjectClientBean.SYSTEMFLAG_NOTDELETE)>0) {
          ExceptionUtils.handleException("No Access",
                  "valdator.roi.remote.exception.SystemFlagsNotDelete",ExceptionUtils.SYSTEMFLAGS_NOTDELETE_CODE);
        } else if((systemflags & GlobalObjectClientBean.SYSTEMFLAG_ADMINDELETEONLY)>0 &&
                    !sessionController.isAdminEnabled()) {
          ExceptionUtils.handleException("No Access",
                  "valdator.roi.remote.exception.SystemFlagsAdminDeleteOnly",ExceptionUtils.SYSTEMFLAGS_ADMINDELETEONLY_CODE);
    }
        CallBackUtils cbu = new CallBackUtils();
        SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController,superObjectClientBean.getClassId() );
        if(!doNotSetDeletor) {
          callBack.executeBeforeDeleteToRecycling(sessionController,superObjectClientBeanDefinition,superObjectClientBean);
          AttributeValue deletor = null;
        // A deletor given in the definition is accepted only from an admin session. Otherwise the
        // logged-in user is recorded as the deletor.
        if(superObjectClientBeanDefinition.getAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE)!=null &&
          sessionController.isAdminEnabled())
          {
              deletor = superObjectClientBeanDefinition.getAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE);
          }
          else
          {
              deletor = AttributeValue.newAttributeValueObject(sessionController.getLoginUser());
          }
        System.err.println("deleteToRecycling : name = " + ((GlobalObjectClientBean)superObjectClientBean).getName());
        ((GlobalObjectClientBean)superObjectClientBean).setAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE,deletor);
        // parent is set only on the first call, so the recycling object is created once, for the
        // object the deletion started from.
        if(parent!=null) {
          FolderObjectClientBean recyclingFolder = ((DirectoryUserObjectClientBean)deletor.getDirectoryObjectClientBean(sessionController)).
              getPrimrayUserProfile().getRecyclingFolder();
          RecyclingObjectSessionFacade facade = new RecyclingObjectSessionFacade(sessionController);
          facade.setWithTransaction(true);
          facade.setNameWithId(true);
          // The name is set to the recycling class name followed by an id placeholder, and
          // setNameWithId is switched on.
          facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,RecyclingObjectClientBean.CLASS_NAME+"_$$ID$$");
          facade.setDestinationFolder(recyclingFolder);
          facade.setAttribute("ORIGINALREFERENCE", parent);
          RecyclingObjectClientBean rocb = (RecyclingObjectClientBean) facade.create();
          // die aktuelle Relation muss gelöscht werden und durch eine neue zum Recycling-Ordner ersetzt werden.
          parent.removeRelationship(
                  parent.getRelations(RelationObjectClientBean.CLASS_NAME,
                  RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
                  RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,(GlobalObjectClientBean)superObjectClientBean));
          // The parent-to-object relation was removed just before, so after this step the object's
          // folder link points to the recycling object, while ORIGINALREFERENCE keeps the old
          // parent.
          rocb.addItem(((GlobalObjectClientBean)superObjectClientBean));
        }
          callBack.executeAfterDeleteToRecycling(sessionController,superObjectClientBeanDefinition,superObjectClientBean);
          cbu.finishCallBack(sessionController);
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }

  }

  /**
   * Restores an object from a RecyclingObject. The first call, which marks "UndeleteHasStarted",
   * works on the recycling object: it adds its first item to a destination folder, removes the
   * item from the recycling object, deletes the recycling object and undeletes the item with the
   * same definition. Because the marker is already set, that inner undelete takes the second
   * branch, which runs the callbacks and resets the deletor attribute.
   */
  public void undelete(SessionController sessionController, SuperObjectClientBean superObjectClientBean, SuperObjectClientBeanDefinition superObjectClientBeanDefinition)
  throws java.rmi.RemoteException, Exception
  {
    try
    {
        CheckUtils cu = new CheckUtils();
        if(superObjectClientBeanDefinition.getSystemOption("UndeleteHasStarted")==null)
        {
            superObjectClientBeanDefinition.setSystemOption("UndeleteHasStarted","");
            if(superObjectClientBean instanceof RecyclingObjectClientBean)
            {
                RecyclingObjectClientBean rocb = (RecyclingObjectClientBean) superObjectClientBean;
                GlobalObjectClientBean[] clientBeans = rocb.getItems();
                if(clientBeans!=null)
                {
                    // Only the first item of the recycling object is restored.
                    GlobalObjectClientBean gocb = clientBeans[0];
                    if(cu.checkDeletor( sessionController,gocb))
                    {
                        try {
                            // A destination given in "UndeleteDestinationFolderObject" wins.
                            // Otherwise the object returns to the folder it was deleted from.
                            FolderObjectClientBean destinationFolder = (FolderObjectClientBean)cu.getParentFolderFromSystemOption(sessionController,superObjectClientBeanDefinition.getSystemOption("UndeleteDestinationFolderObject"));
                            if(destinationFolder==null)
                            {
                                destinationFolder=(FolderObjectClientBean)rocb.getOriginalReference();
                            }
                            if(destinationFolder!=null)
                            {
                                // The item is added to the destination before its link to the
                                // recycling object is removed.
                                destinationFolder.addItem(gocb);
                                rocb.removeRelationship(
                                    rocb.getRelations(RelationObjectClientBean.CLASS_NAME,
                                    RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
                                    RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,gocb));
                                    rocb.delete();
                                gocb.undelete( (GlobalObjectClientBeanDefinition)superObjectClientBeanDefinition );
                            } else
                            {
                                ExceptionUtils.handleException("No Access",
                                        "valdator.roi.remote.exception.NoAccess",ExceptionUtils.NOACCESS_CODE);
                            }
                        } catch(Exception e) {
                            // Any failure in the restore block, including the missing-destination
                            // error raised above, is reported as NoAccess.
                            ExceptionUtils.handleException("No Access",
                                        "valdator.roi.remote.exception.NoAccess",ExceptionUtils.NOACCESS_CODE);
                        }
                    } else
                    {
                        ExceptionUtils.handleException("No Access",
                                "valdator.roi.remote.exception.NoAccess",ExceptionUtils.NOACCESS_CODE);
                    }
                }
            } else
            {
                ExceptionUtils.handleException("Undelete has no RecyclingObject",
                        "valdator.roi.remote.exception.UndeleteHasNoRecyclingObject",ExceptionUtils.UNDELETEHASNORECYCLINGOBJECT_CODE);
            }
        }
        else
        {
          boolean doUndeleteThisObject = false;
          long deletorId = ((GlobalObjectClientBean) superObjectClientBean).
              getAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE).getLong();

          if(sessionController.isAdminEnabled())
          {
              if(deletorId>0) doUndeleteThisObject = true;
          }
          else if(deletorId==sessionController.getLoginUser().getId().longValue())
          {
              doUndeleteThisObject = true;
          }
        // Only a session that CheckUtils accepts as the deletor may clear the deletor on the
        // object itself.
        if(cu.checkDeletor( sessionController,(GlobalObjectClientBean)superObjectClientBean))
        {
              CallBackUtils cbu = new CallBackUtils();
          SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController,superObjectClientBean.getClassId());
              callBack.executeBeforeUndelete(sessionController,superObjectClientBeanDefinition,superObjectClientBean);

          GlobalObjectClientBean gocb = null;
          // The new deletor value is built from a null bean reference and written to the deletor
          // attribute.
          valdator.roi.ejb.common.AttributeValue deletor = valdator.roi.ejb.common.AttributeValue.newAttributeValueObject(gocb);
          ((GlobalObjectClientBean)superObjectClientBean).setAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE,deletor);
              System.err.println("undelete Object name = " + ((GlobalObjectClientBean)superObjectClientBean).getName());
          callBack.executeAfterUndelete(sessionController,superObjectClientBeanDefinition,superObjectClientBean);
              cbu.finishCallBack(sessionController);
        }
        }
     }
    catch (RemoteException e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }

  }

  /**
   * Deletes an object in two passes. The first call marks "FirstDeleteObjectOK" and deletes
   * through relations: through the given parent's relation, or else through every FolderRelation
   * in which the object is the right side, or directly when there are none. Any later call with
   * the marked definition checks lock, access and system flags, and then either removes the object
   * through super.delete or gives it an expiration date and removes it from its folders.
   */
  public void delete(SessionController sessionController, SuperObjectClientBean superObjectClientBean, SuperObjectClientBeanDefinition superObjectClientBeanDefinition, SuperObjectEntityRemote entityRemote)
  throws java.rmi.RemoteException, Exception
  {
    try
    {
      // When deleteOnlyItems returns true, this method does nothing else. Here it always returns
      // false.
      if(!deleteOnlyItems(sessionController,superObjectClientBeanDefinition,superObjectClientBean))
      {
        GlobalObjectClientBean clientBean = (GlobalObjectClientBean) superObjectClientBean;
        GlobalObjectClientBean gocb = (GlobalObjectClientBean) superObjectClientBean;
        if(superObjectClientBeanDefinition.getSystemOption("FirstDeleteObjectOK")==null )
        {
          superObjectClientBeanDefinition.setSystemOption("FirstDeleteObjectOK","");
          // Either "delete all references" option clears the parent, so the object is removed from
          // every folder instead of one.
          if(superObjectClientBeanDefinition.getSystemOption("deleteAllReferencesFromThisObject")!=null ||
            superObjectClientBeanDefinition.getSystemOption("deleteAllReferences")!=null)
          {
              superObjectClientBeanDefinition.setSystemOption("parentFolderOfDeleteObject",null);
          }
          // Expiration instead of deletion is kept only for main objects, so other objects are
          // always deleted outright.
          if(!gocb.isMainObject())
            superObjectClientBeanDefinition.setSystemOption("SetExpirationDateInsteadOfDelete",null);

          CheckUtils cu = new CheckUtils();
          GlobalObjectClientBean parent = cu.getParentFolderFromSystemOption(sessionController,superObjectClientBeanDefinition.getSystemOption("parentFolderOfDeleteObject"));
          if(parent!=null)
          {
            RelationObjectClientBean[] rel = parent.getRelations(
              RelationObjectClientBean.CLASS_NAME,
              RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
              RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,(GlobalObjectClientBean)superObjectClientBean);
            if(rel!=null)
            {
              // Only the first relation between the parent and the object is used.
              rel[0].deleteRightObject(superObjectClientBeanDefinition);
            }
          } else
          {
              // Jetzt müssen alle Relationen gelöscht werden
              RelationObjectClientBean[] relFolderArr =
                  gocb.getLeftwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
              if(relFolderArr!=null)
              {
                  int lenF = relFolderArr.length;
                  for(int i=0;i<lenF;i++)
                  {
                      if(relFolderArr[i]!=null)
                          relFolderArr[i].deleteRightObject(superObjectClientBeanDefinition);
                  }
              } else {
                  gocb.delete(superObjectClientBeanDefinition);
              }
          }
        }
        else
        {
          LockUtils lockUtils = new LockUtils();
          lockUtils.checkLock( sessionController,
          gocb, null);

          if(
            !gocb.checkEffectiveAccess(
            16L)) {
            ExceptionUtils.handleException("No Access",
                    "valdator.roi.remote.exception.NoAccess",ExceptionUtils.NOACCESS_CODE);
          };
          long systemflags = gocb.getSystemFlags();
          if((systemflags & GlobalObjectClientBean.SYSTEMFLAG_NOTDELETE)>0) {
                // The folder path is looked up only to name the object in the error message.
                String myPath= gocb.getAnyFolderPath();
                ExceptionUtils.handleException("No Access SYSTEMFLAG_NOTDELETE: "+myPath, 
                                "valdator.roi.remote.exception.SystemFlagsNotDelete",ExceptionUtils.SYSTEMFLAGS_NOTDELETE_CODE);
          } else if((systemflags & GlobalObjectClientBean.SYSTEMFLAG_ADMINDELETEONLY)>0 &&
                    !sessionController.isAdminEnabled()) {
                String myPath= gocb.getAnyFolderPath();
                ExceptionUtils.handleException("No Access SYSTEMFLAG_ADMINDELETEONLY: "+myPath,
                    "valdator.roi.remote.exception.SystemFlagsAdminDeleteOnly",ExceptionUtils.SYSTEMFLAGS_ADMINDELETEONLY_CODE);
          }
          if(superObjectClientBeanDefinition.getSystemOption("SetExpirationDateInsteadOfDelete")==null)
            super.delete(sessionController,superObjectClientBean,superObjectClientBeanDefinition,entityRemote);
          else
          {
            if(gocb instanceof FolderObjectClientBean)
            {
              FolderObjectClientBean f = (FolderObjectClientBean) gocb;
              // A folder whose real item count differs from its item count cannot be expired. The
              // request is refused with NoAccess.
              if(f.getRealItemsCount()!=f.getItemsCount())
              {
                ExceptionUtils.handleException("No Access",
                "valdator.roi.remote.exception.NoAccess",ExceptionUtils.NOACCESS_CODE);
              }
            }
            gocb.setExpirationDate(sessionController.getDeleteObjectsExpirationDate(gocb));
            // The rightward FolderRelations lead to the objects this object contains. Each of them
            // is deleted with the same definition.
            RelationObjectClientBean[] relFolderArr =
                gocb.getRightwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
            if(relFolderArr!=null)
            {
              int lenF = relFolderArr.length;
              for(int i=0;i<lenF;i++)
              {
                if(relFolderArr[i]!=null)
                {
                  relFolderArr[i].deleteRightObject(superObjectClientBeanDefinition);
                }
              }
            }

            if(gocb.isHistoryObject()) {
              // The system flags are ANDed with SYSTEMFLAG_HISTORYOBJECT, so every other flag bit
              // is cleared.
              gocb.setSystemFlags(gocb.getSystemFlags()&GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECT);
              RelationObjectClientBean[] relHistoryArr=
                  gocb.getLeftwardRelations(ChangeHistoryRelationObjectClientBean.CLASS_NAME);
              if(relHistoryArr!=null) {
              int lenF = relHistoryArr.length;
                for(int i=0;i<lenF;i++) {
                  if(relHistoryArr[i]!=null) {
                    gocb.removeRelationship(relHistoryArr[i]);
                  }
                }
              }
            }
            // löschen der Items
            FolderObjectClientBean[] parents = gocb.getParents();
            if(parents!=null) {
              int len = parents.length;
              for(int i=0;i<len;i++){
                parents[i].removeItem(gocb);
                parents[i].addDeletedItem(gocb);
              }
            }
          }
        }
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
  }


  /**
   * Hook for subclasses. When it returns true, delete does nothing further; this class always
   * returns false.
   */
  protected boolean deleteOnlyItems(SessionController sessionController, SuperObjectClientBeanDefinition def,
    SuperObjectClientBean clientBean)
    throws Exception
  {
    return false;
  }

  /**
   * Computes the access level that directoryObject has on gocb. An admin user, or the owner who is
   * not in read-only mode, gets all bits (4294967295). An owner in read-only mode also gets all
   * bits for a UserProfile object. In every other case the levels of all ACLs linked to the object
   * are ORed together, and read-only mode masks the result. Example: ACL levels 1 and 6 give 7,
   * and in read-only mode 7 & 5 = 5. The accessLevel parameter does not affect the result.
   */
  public long checkEffectiveAccess( SessionController sessionController, GlobalObjectClientBean gocb, DirectoryObjectClientBean directoryObject, long accessLevel)
  throws java.rmi.RemoteException, Exception
  {
        long accessLevelRet = 0;
        Long ownerId = null;
        // An owner that cannot be read leaves ownerId null, and the caller is then never treated
        // as the owner.
        try {
            ownerId = new Long(gocb.getAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE).getLong());
        } catch(Exception e) {
        }
        boolean isAdmin = false;
        // Admin rights count only for a user directory object. Other directory objects go through
        // the ACL path unless they are the owner.
        if(directoryObject instanceof DirectoryUserObjectClientBean)
        {
            // Final Check is Admin
            isAdmin = ((DirectoryUserObjectClientBean)directoryObject).getAdminenabled();
        }
        boolean isReadOnly = false;
        if(sessionController.getReadOnlyMode()||
            (directoryObject instanceof DirectoryUserObjectClientBean &&
             ((DirectoryUserObjectClientBean)directoryObject).getReadOnlyMode()))
        { isReadOnly=true;}

       // The owner bypass applies only outside read-only mode, except for UserProfile objects,
       // where read-only mode does not take it away.
       if(((isReadOnly && !(gocb instanceof UserProfileObjectClientBean)) ||
           (ownerId==null || ownerId.longValue()!=directoryObject.getId().longValue())) &&
           (!isAdmin))
        {
            long[] allAclIds = gocb.getAllAclIDs();
            long effAccessLevel=0;
            // With no ACL ids the level stays 0.
            if(allAclIds!=null)
            {
                AclUserResolver resolver = new AclUserResolver(sessionController);
                int len = allAclIds.length;
                for(int i=0;i<len;i++)
                {
                    Long aclId = new Long(allAclIds[i]);
                    effAccessLevel |= resolver.resolveAcl(directoryObject, aclId);
                }
            }
            // read-only mode masks the effective access level
            if(isReadOnly) effAccessLevel&=5L;
            return effAccessLevel;
        }
        else
        {
            return 4294967295L;
        }
  }

  /**
   * Counts the objects of className whose main-object attribute equals objectId. The search is set
   * to count only, and getItems must run before getSelectCounter, because that call fills the
   * counter.
   */
  public int getMainObjectCount(SessionController sessionController, String className, Long objectId)
  throws Exception
  {
    String serachName = "GlobalObjectEJB.getMainObjectCount_" + className;

    SearchClass sc = new SearchClass(sessionController);

    sc.setBindOn();

    sc.setCountOnly(); //konkret

    String[] allClassName = new String[]{GlobalObjectClientBean.CLASS_NAME,className};


    sc.setClassname(allClassName);
    sc.setJoin(GlobalObjectClientBean.CLASS_NAME,null,className,null);
    sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME,
      GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE,objectId,false);
    sc.setSearchClauseAND();


    sc.openSearch(GlobalObjectClientBean.CLASS_NAME,serachName);

    sc.getItems();
    int count = sc.getSelectCounter();     //hier kommen die konkreten Objekte raus
    sc.closeSearch();
    return count;
  }

  /**
   * Copies an object. With "addToFolder", the target folder must allow the object. A linked object
   * with "LinkLinksInsteadOfCopy" is only linked into the folder, and null is returned. Otherwise
   * the definition is adapted to the folder. The copy is created between the before and after
   * callbacks. Unless "NoCopyObjectsFromRelations" is set, every object the original points to
   * through its rightward relations is copied as well, when the copy allows it. A RemoteException
   * is rethrown unchanged, and other errors go to ExceptionUtils.
   */
  public SuperObjectClientBean copy(SessionController sessionController, SuperObjectClientBean superObjectClientBean, SuperObjectClientBeanDefinition superObjectClientBeanDefinition, SuperObjectEntityRemote entityRemote)
  throws java.rmi.RemoteException, Exception
  {
    SuperObjectClientBean copySuperObjectClientBean = null;
    try
    {
        boolean isAllow=true;
        // System function for adding Links to an another folder
        if(superObjectClientBeanDefinition.getSystemOption("addToFolder")!=null) {
            FolderObjectClientBean toFolderObject = (FolderObjectClientBean) superObjectClientBeanDefinition.getSystemOption("addToFolder");
            GlobalObjectClientBean gocb = (GlobalObjectClientBean)superObjectClientBean;
            isAllow = toFolderObject.isObjectAllowedForCopy(gocb);
            if(isAllow) {
                if(superObjectClientBeanDefinition.getSystemOption("LinkLinksInsteadOfCopy")!=null &&
                   gocb.isLinked()) {
                    isAllow=false;
                    toFolderObject.addItem(gocb);
                } else {
                    superObjectClientBeanDefinition = gocb.getDefinitionFromFolder((GlobalObjectClientBeanDefinition)superObjectClientBeanDefinition,
                        toFolderObject);
                }
            }
        }

        if(isAllow) {
            CallBackUtils cbu = new CallBackUtils();
            SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController,superObjectClientBean.getClassId() );

            callBack.executeBeforeCopy(sessionController,superObjectClientBeanDefinition,superObjectClientBean);

            // The copy comes from the definition alone, so attributes not carried in the
            // definition are not taken from the original.
            copySuperObjectClientBean = sessionController.createSuperObject(superObjectClientBeanDefinition);

            callBack.executeAfterCopy(sessionController,superObjectClientBeanDefinition,superObjectClientBean,copySuperObjectClientBean);

            cbu.finishCallBack(sessionController);

            if(superObjectClientBeanDefinition.getSystemOption("NoCopyObjectsFromRelations")==null) {
                RelationObjectClientBean[] relArr = ((GlobalObjectClientBean) superObjectClientBean).getRightwardRelations();
                if(relArr!=null) {
                    int len = relArr.length;
                    for(int i=0;i<len;i++) {
                        if(relArr[i]!=null) {
                            // The check is made against the new copy, not the original, so that
                            // the copy's own rules decide which related objects follow it.
                            boolean isAllowed = ((GlobalObjectClientBean) copySuperObjectClientBean).isObjectAllowedForCopy(relArr[i].getRightObject());
                            if (isAllowed){
                                relArr[i].copyRightObject(superObjectClientBeanDefinition,copySuperObjectClientBean);
                            }
                        }
                    }
                }
            }
        }
    }
    catch (RemoteException e)
    {
        throw e;
    }
    catch (Exception e)
    {
        ExceptionUtils.handleException(e);
    }

    return copySuperObjectClientBean;
  }

  /**
   * -1 selects every ACL row of the object, whether or not it is a scope row.
   */
  public long[] getAllAclIDs(SessionController sessionController, GlobalObjectClientBean clientBean) throws RemoteException, Exception{
      return getAllAclIDs(sessionController, clientBean, -1);
  }
  /**
   * 1 selects only the scope ACL rows.
   */
  public long[] getScopeAclsById(SessionController sessionController, GlobalObjectClientBean clientBean) throws RemoteException, Exception{
      return getAllAclIDs(sessionController, clientBean, 1);
  }
  /**
   * Loads each scope ACL by id, one lookup per id. Returns null, not an empty array, when the
   * object has no scope ACLs.
   */
  public AccessControlListObjectClientBean[] getScopeAcls(SessionController sessionController, GlobalObjectClientBean clientBean) throws RemoteException, Exception{
      AccessControlListObjectClientBean[] allScopeAlcs = null;
      long[] allScopeAclsById = getAllAclIDs(sessionController, clientBean, 1);
      if(allScopeAclsById!=null) {
          int len = allScopeAclsById.length;
          if(len>0) {
              allScopeAlcs = new AccessControlListObjectClientBean[len];
              for(int i=0;i<len;i++) {
                  allScopeAlcs[i] = (AccessControlListObjectClientBean)
                      sessionController.getGlobalObjectById(new Long(allScopeAclsById[i]));
              }
          }
      }
      return allScopeAlcs;
  }
  /**
   * Reads the ACL ids linked to the object from ACLOBJECTTABLE. isScope 0 selects non-scope rows,
   * 1 selects scope rows, and any other value selects all rows. Returns an empty array when
   * nothing is found, or when an error is handled without being thrown.
   */
  public long[] getAllAclIDs(SessionController sessionController, GlobalObjectClientBean clientBean,int isScope) throws RemoteException, Exception
  {
    long[] lRetArr = new long[0];

    Connection conn = null;
    PreparedStatement ps = null;
    ConnectionUtils cu = null;
    ResultSet rs = null;


    try
    {
        cu = new ConnectionUtils(sessionController);
        conn = cu.getConnection();

        String sIsScope = "";
        if(isScope==0) sIsScope = "select ACLID from ACLOBJECTTABLE where OBJECTID=? and ISSCOPE=0";
        else if(isScope==1) sIsScope = "select ACLID from ACLOBJECTTABLE where OBJECTID=? and ISSCOPE=1";
        else sIsScope = "select ACLID from ACLOBJECTTABLE where OBJECTID=?";
        ps = conn.prepareStatement(sIsScope);
        ps.setLong(1,clientBean.getId() );
        rs = ps.executeQuery();
        if(rs!=null)
        {
            Vector v = new Vector();
            while(rs.next())
            {
                v.addElement(new Long(rs.getLong(1)));
            }
            int len = v.size();
            if(len>0) {
                lRetArr = new long[len];
                for(int i=0;i<len;i++) lRetArr[i] = ((Long)v.elementAt(i)).longValue();
            }
        }
    }
    catch (Exception e)
    {
      ExceptionUtils.handleException(e);
    }
    finally
    {
      // Each close is in its own try block, so a failure to close one resource, or one that was
      // never opened, does not skip closing the others.
      try {
          rs.close();
          rs=null;
      } catch(Exception eSrc) {}

      try {
        ps.close();
        ps = null;
      } catch(Exception e) {}
      try {
        cu.closeConnection();
      } catch(Exception e) {}
    }
    return lRetArr;
  }

  /**
   * ACL-object form of isScopeAclSet. It passes on the ACL's id.
   */
  public boolean isScopeAclSet(SessionController sessionController, GlobalObjectClientBean clientBean,
        AccessControlListObjectClientBean acl, int isScope) throws RemoteException, Exception
  {
      return isScopeAclSet(sessionController, clientBean,
        acl.getId().longValue(),
        isScope);
  }

  /**
   * Tells whether a row links aclId to the object. isScope 0 or 1 narrows the check to that scope
   * flag, and any other value, such as -1, matches either flag.
   */
  public boolean isScopeAclSet(SessionController sessionController, GlobalObjectClientBean clientBean,
          long aclId, int isScope)
    throws RemoteException, Exception
  {
    boolean isAclSet = false;
    Connection conn = null;
    PreparedStatement ps = null;
    ConnectionUtils cu = null;
    ResultSet rs = null;

    try
    {
        cu = new ConnectionUtils(sessionController);
        conn = cu.getConnection();

        String sIsScope = "";
        if(isScope==0) sIsScope = " and IsScope=0";
        else if(isScope==1) sIsScope = " and IsScope=1";

        ps = conn.prepareStatement("select count(*) from ACLOBJECTTABLE where OBJECTID=? and ACLID=?"+sIsScope);
        ps.setLong(1,clientBean.getId() );
        ps.setLong(2,aclId);

        rs = ps.executeQuery();
        int count = 0;
        if(rs!=null)
        {
            while(rs.next())
            {
                // A count query returns a single row, so the last value read is the count.
                count = rs.getInt(1);
            }
        }
        if(count>0) isAclSet=true;
    }
    catch (Exception e)
    {
      ExceptionUtils.handleException(e);
    }
    finally
    {
      try {
        rs.close();
        rs=null;
      } catch(Exception e) {}
      try {
        ps.close();
        ps = null;
      } catch(Exception e) {}
      try {
        cu.closeConnection();
      } catch(Exception e) {}
    }
    return isAclSet;
  }

  /**
   * Collects the ids of the non-null ACLs and sets each one as a scope ACL. A null array does
   * nothing.
   */
  public void setScopeAcl(SessionController sessionController, GlobalObjectClientBean clientBean,
        AccessControlListObjectClientBean[] acls)
        throws RemoteException, Exception
  {
    if(acls!=null)
    {
        int len = acls.length;
        Vector v = new Vector();
        for(int i=0;i<len;i++)
        {
            if(acls[i]!=null)
                v.addElement(acls[i].getId());
        }
        len = v.size();
        long[] aclIds = new long[len];
        for(int i=0;i<len;i++) aclIds[i] = ((Long)v.elementAt(i)).longValue();
        setScopeAcl(sessionController, clientBean,aclIds);
    }
  }


  /**
   * Sets each id in turn. A null array does nothing.
   */
  public void setScopeAcl(SessionController sessionController, GlobalObjectClientBean clientBean,
          long[] aclIds)
    throws RemoteException, Exception
  {
    if(aclIds!=null) {
        int len=aclIds.length;
        for(int i=0;i<len;i++) {
            setScopeAcl(sessionController, clientBean,aclIds[i]);
        }
    }
  }

  public void setScopeAcl(SessionController sessionController, GlobalObjectClientBean clientBean,
        AccessControlListObjectClientBean acl)
    throws RemoteException, Exception
  {
    setScopeAcl(sessionController, clientBean,acl.getId().longValue());
  }

  /**
   * Inserts a scope row only when no row of any scope flag links this ACL to the object. An ACL
   * already linked as a non-scope ACL therefore gets no scope row. After the insert, an update
   * event is published.
   */
  public void setScopeAcl(SessionController sessionController, GlobalObjectClientBean clientBean,
          long aclId)
    throws RemoteException, Exception
  {
    if(!isScopeAclSet(sessionController, clientBean, aclId, -1))
    {
      Connection conn = null;
      PreparedStatement ps = null;
      ConnectionUtils cu = null;

      try
      {
        cu = new ConnectionUtils(sessionController);
        conn = cu.getConnection();

        ps = conn.prepareStatement("insert into ACLOBJECTTABLE (ISSCOPE,ACLID,OBJECTID) values (1,?,?)");
        ps.setLong(1,aclId);
        ps.setLong(2,clientBean.getId() );
        ps.execute();
        sendUpdateEvent(clientBean,null);
      }
      catch (Exception e)
      {
        ExceptionUtils.handleException(e);
      }
      finally
      {
        try {
          ps.close();
          ps = null;
        } catch(Exception e) {}

        try {
          cu.closeConnection();
        } catch(Exception e) {}
      }
    }
  }

  public void deleteScopeAcl(SessionController sessionController, GlobalObjectClientBean clientBean,
        AccessControlListObjectClientBean[] acls)
        throws RemoteException, Exception
  {
    if(acls!=null) {
        int len = acls.length;
        for(int i=0; i<len;i++) {
            if(acls[i]!=null) {
                deleteScopeAcl(sessionController,clientBean,acls[i]);
            }
        }
    }
  }

  /**
   * Deletes the scope row only when one exists for this ACL. Non-scope rows for the same ACL stay,
   * and the update event is sent only when a row was targeted.
   */
  public void deleteScopeAcl(SessionController sessionController, GlobalObjectClientBean clientBean,
        AccessControlListObjectClientBean acl)
        throws RemoteException, Exception
  {
    if(isScopeAclSet(sessionController, clientBean,acl,1))
    {
        Connection conn = null;
        PreparedStatement ps = null;
        ConnectionUtils cu = null;

        try
        {
          cu = new ConnectionUtils(sessionController);
          conn = cu.getConnection();

          ps = conn.prepareStatement("delete from ACLOBJECTTABLE  where ISSCOPE=1 and ACLID=? and OBJECTID=?");
          ps.setLong(1,acl.getId().longValue());
          ps.setLong(2,clientBean.getId() );
          ps.execute();
          sendUpdateEvent(clientBean,null);
        }
        catch (Exception e)
        {
          ExceptionUtils.handleException(e);
        }
        finally
        {
          try {
            ps.close();
            ps = null;
          } catch(Exception e) {}

          try {
            cu.closeConnection();
          } catch(Exception e) {}
        }
    }
  }

  /**
   * Removes all scope rows of the object and always publishes an update event, even when no row
   * existed.
   */
  public void deleteAllScopeAcls(SessionController sessionController, GlobalObjectClientBean clientBean)
        throws RemoteException, Exception
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ConnectionUtils cu = null;

    try
    {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      ps = conn.prepareStatement("delete from ACLOBJECTTABLE  where ISSCOPE=1 and OBJECTID=?");
      ps.setLong(1,clientBean.getId() );
      ps.execute();
      sendUpdateEvent(clientBean,null);
    }
    catch (Exception e)
    {
      ExceptionUtils.handleException(e);
    }
    finally
    {
      try {
        ps.close();
        ps = null;
      } catch(Exception e) {}
      try {
        cu.closeConnection();
      } catch(Exception e) {}
    }
  }

  /**
   * Publishes an "updateObjectListener" message carrying the object id and class name. Flags from
   * the definition's system options are added only when def is not null. Every scope-ACL method
   * here passes null, so for those calls only the session's DoNotEA setting can add a flag.
   */
  protected void sendUpdateEvent(SuperObjectClientBean clientBean, SuperObjectClientBeanDefinition def) throws Exception
  {
    MessageUtils mu = new MessageUtils();
    MessageBean mb = new MessageBean();

    mb.setObjectProperty("value",clientBean.getId());
    mb.setObjectProperty("eventType","updateObjectListener");
    mb.setObjectProperty("className",clientBean.getClassName());
    if(def!=null && def.getSystemOption("doNotIndex")!=null)
        mb.setObjectProperty("doNotIndex","true");

    // Abbrechen von Callbacks
    if((def!=null && def.getSystemOption("doNotEA")!=null) ||
        (clientBean.getSessionController().getDoNotEA()))
            mb.setObjectProperty("NoEventAssistanceObject","true");
    // Erzwingen von Zeitgesteuerten Aktionen
    if(def!=null && def.getSystemOption("forceTimePhasedAction")!=null)
        mb.setObjectProperty("forceTimePhasedAction","true");

    if(def!=null && def.getSystemOption("ForceEA")!=null)
        mb.setObjectProperty("ForceEventAssistanceObject","true");
    if(def!=null && def.getSystemOption("ShowAlwaysEA")!=null)
        mb.setObjectProperty("ShowAlwaysEA","true");
    if(def!=null && def.getSystemOption("NoCache")!=null)
        mb.setObjectProperty("NoCache","true");

    // The topic name matches the eventType property set above.
    mu.publishToTopic("updateObjectListener",mb,true);
  }

  /**
   * Returns the owner of the first parent of the main object whose ACL is ACL_PRIVATE, or null if
   * none has it or that owner is null.
   */
  private DirectoryUserObjectClientBean getFirstPrivateObjectOwner( GlobalObjectClientBean clientBean)
  throws Exception
  {
      DirectoryUserObjectClientBean newOwner = null;
      FolderObjectClientBean[] parents = clientBean.getMainObject().getParents();

      if(parents!=null && parents.length>0)
      {
          int len = parents.length;
          for(int i=0;i<len;i++)
          {
            // The owner is taken only from a parent whose ACL id equals ACL_PRIVATE. If that owner
            // is null, the loop moves on to the next private parent.
            if(parents[i].getAcl().getId().longValue()==SystemAclObjectClientBean.ACL_PRIVATE)
            {
                newOwner = parents[i].getOwner();
            }
            if(newOwner!=null)
                return newOwner;
          }
      }
      return null;
  }

}

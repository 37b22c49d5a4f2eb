/*
 * Client-side handle for one logged-in server session. connect creates a session container bean,
 * and init logs the user in, sets the role and admin state, and checks the stored version and
 * module access. Most data calls then go to a lazily created SystemSessionRemote bean, with the
 * controller itself passed as the first argument. Cached class objects, attributes, the login user
 * and the role are read through SystemSessionContainerAccessor, keyed by the session id. Most
 * calls first run isConnected, which at a configured interval asks the container whether the
 * session is still alive. Login, reconnect and lazy bean creation lock on syncVar.
 */
package valdator.roi.ejb.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.cache.GenericCache;
import valdator.commons.encrypt.ntlm.DesEncryption;
import valdator.commons.encrypt.ntlm.EncoderHandler;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.beans.FolderObjectEJB;
import valdator.roi.ejb.beans.SystemSessionEJB;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.client.beans.DataBaseObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SystemAclObjectClientBean;
import valdator.roi.ejb.client.beans.VersionObjectClientBean;
import valdator.roi.ejb.interfaces.home.RoiSequenceIdEntityHome;
import valdator.roi.ejb.interfaces.home.SystemSessionContainerHome;
import valdator.roi.ejb.interfaces.home.SystemSessionHome;
import valdator.roi.ejb.interfaces.remote.RoiSequenceIdEntityRemote;
import valdator.roi.ejb.interfaces.remote.SystemSessionContainerRemote;
import valdator.roi.ejb.interfaces.remote.SystemSessionRemote;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.lucene.ejb.interfaces.home.RoiIndexHome;
import valdator.roi.lucene.ejb.interfaces.remote.RoiIndexRemote;
import valdator.roi.metadb.common.MetaDbCacheHandler;
import valdator.roi.textindex.db.mysql.ejb.interfaces.home.RoiIndexDBHome;
import valdator.roi.textindex.db.mysql.ejb.interfaces.remote.RoiIndexDBRemote;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import com.opensymphony.module.sequence.SequenceGenerator;
import com.opensymphony.module.sequence.SequenceGeneratorHome;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Serializable because the controller is passed as an argument to remote bean calls. The transient
 * fields are not carried across. The session cache, the MetaDb and the root folder are rebuilt on
 * demand by isConnected, getMetaDbInstance and getRootFolder. timeDiffServerClient comes back as
 * 0.
 */
public class SessionController implements Serializable {

  public final static long serialVersionUID = 1L;
  /**
   * Remote container bean created in connect or reconnect. It backs
   * getSystemSessionContainerAccessor and is removed in disconnect.
   */
  private SystemSessionContainerRemote sessionContainer = null;
  /**
   * User set through setCheckAccessUser. This class only stores and returns it, and reconnect
   * clears it.
   */
  private DirectoryObjectClientBean checkAccessUser = null;
  /**
   * Set only by the sub-session constructor. When it is non-null, getSessionController returns it
   * instead of this.
   */
  private SessionController mainSessionController = null;
  /**
   * Created lazily by getSystemSessionRemote. The clone and sub-session constructors hand it on so
   * both controllers share one bean.
   */
  private SystemSessionRemote systemSessionRemote = null;
  /**
   * While true, isConnected returns without checking, and the accessor is obtained through
   * getInstanceWithInit. init sets it at the start of login and clears it once initSession has
   * returned.
   */
  private boolean isInLogin = false;
  /**
   * True for the whole of init and cleared in its finally block. While it is set, getRoleId
   * re-reads the role instead of using the cached roleId.
   */
  private boolean isInInit = false;

  /**
   * One-shot guards for initDirectoryUserObject and initRole. A second call reports an "already
   * initialized" error. Both copy constructors set the guards to true, and reconnect resets them.
   */
  private boolean userIsInitialized = false;
  private boolean roleIsInitialized = false;
  /**
   * Group id that isWorldGroup compares against.
   */
  private static long WORLD_GROUP = 999;

  /**
   * Changed only through setAdminEnabled, or reset directly by disconnect and reconnect.
   * adminEnabledCount is incremented on every setAdminEnabled call.
   */
  private boolean adminEnabled = false;
  private int adminEnabledCount = 0;

  /**
   * Set once by setAdminEnabled when the login user's name is "roi" (ignoring case). Neither field
   * is read anywhere else in the shown code.
   */
  private boolean userIsAdmin = false;
  private boolean userIsAdminSet = false;

  /**
   * Copied onto the login user bean each time getLoginUser fetches it.
   */
  private boolean readOnlyMode = false;
  private Hashtable networkAccessSettings = null;

  private boolean doNotEA = false;

  /**
   * The value 1 marks a session with no id yet. getSequenceId then asks the sequence entity
   * directly instead of the container. disconnect and reconnect reset the id to 1.
   */
  private Long sessionId = new Long(1);
  /**
   * Filled only for sub-sessions, from a fresh sequence value.
   */
  private Long subSessionId = null;

  private static long initialContext = 0;

  /**
   * Set after createSessionInfoObject succeeds. Until then updateSessionInfoBeanDate does nothing.
   */
  private boolean isSessionInfoCreated = false;
  private long counter = 0;
  /**
   * Server clock minus client clock in milliseconds, measured in init. isConnected adds it to
   * local time so intervals are measured on server time.
   */
  private transient long timeDiffServerClient = 0;
  /**
   * Time of the last successful container check, kept separately for keepSessionAlive true and
   * false. 0 right after construction or reconnect forces a check on the first call. disconnect
   * sets both to -1.
   */
  private long lastAccessTimeTrue = 0;
  private long lastAccessTimeFalse = 0;
  /**
   * -1 means not yet loaded. isConnected reads the interval from RoiProperties on first use, and
   * updateSessionInfoBeanDate reuses it as its own threshold.
   */
  private int isContainerConnectedInterval = -1;

  /**
   * Cached handle to the "ROI_SEQUENCE" sequence entity. getSequenceId fills it, and reconnect
   * clears it.
   */
  private RoiSequenceIdEntityRemote sequenceRemote = null;

  /**
   * When set, getRootFolder loads this object instead of the server's root folder.
   */
  private Long myRootFolderId = null;
  private Long roleId = null;
  private Long loginUserId = null;

  /**
   * Version string that init compares with the stored version object during an admin login. A
   * mismatch ends the process.
   */
  public static String ACTUAL_VERSION = "4.5.11";

  /**
   * Cached result of getRootFolder. It is transient, so it is reloaded after deserialization, and
   * setRootFolderId and reconnect clear it.
   */
  public transient FolderObjectClientBean globalRootFolder = null;

  /**
   * Credential of the current login. init stores it, and may replace its password with the
   * NT-encoded form. reconnect reuses it.
   */
  private CredentialObject credential = null;

  /**
   * 10 * 60 * 1000 = 600000 ms, that is ten minutes. It is passed as both timeout arguments when
   * getSessionCache asks for the session cache.
   */
  private final static int SESSION_CACHE_TIMEOUT = 10 * 60 * 1000;
  private transient GenericCache sessionCache = null;
  /**
   * Lazily built by getMetaDbInstance. metaDbSessionKey is not transient, so after deserialization
   * the MetaDb is reopened with the same key.
   */
  public transient MetaDb metaDb = null;
  public String metaDbSessionKey = null;

  /**
   * Used only as a monitor object. It is a serializable ArrayList so the lock object survives
   * serialization along with the controller.
   */
  private ArrayList syncVar = new ArrayList();

  /**
   * Set by disconnect and cleared at the start of init. While it is set, isConnected reports
   * NotConnected straight away.
   */
  private boolean disconnected = false;
  /**
   * Default MetaDb path holding the expiry of deleted objects, in hours.
   * getDeleteObjectsExpirationDate falls back to it.
   */
  public static String DELETEOBJECTSEXPIRATIONTIMEMETADBPATH = "MAIN_MODULE_MANAGEMENT/roi/control/DeleteObjectsExpirationTime";

  /**
   * Constructor called initially from the local ROI-Interface implementation.
   *
   * @param sessContainer Containerobject
   */
  public SessionController(SystemSessionContainerRemote sessContainer) {
    // Only stores the container. The session is usable only after init has run, and connect does
    // both steps.
    this.sessionContainer = sessContainer;
  } // constructor

  /**
   * Constructor called by the SystemSessionEJB (cloning).
   */
  private SessionController(SystemSessionEJB systemSessionEJB,
                            SystemSessionRemote systemSessionRemote,
                            SystemSessionContainerRemote sessionContainer,
                            SessionController sessionController) {
    // Clone for a SystemSessionEJB. It shares the container and remote bean, copies the session id
    // and credential, and marks user and role as initialized so they are not loaded again. It
    // takes admin mode from the EJB's flag rather than from the source controller.
    // mainSessionController stays null, so the clone is its own main controller.
    this.sessionContainer = sessionContainer;
    this.systemSessionRemote = systemSessionRemote;
    userIsInitialized = true;
    roleIsInitialized = true;
    sessionId = sessionController.getSessionId();
    credential = sessionController.getCredential();
    if (systemSessionEJB.getAdminFlag())
      setAdminEnabled(true);
  } // constructor

  /**
   * Builds a sub-session that shares the container and remote bean with sessionController, copies
   * its admin flag and id, and records it as the main controller. Because sessionId is copied
   * before getSequenceId runs, a parent id other than 1 draws the subSessionId through the
   * container. A failure only prints the trace and leaves subSessionId null.
   */
  private SessionController(SystemSessionRemote systemSessionRemote,
                            SystemSessionContainerRemote sessionContainer,
                            SessionController sessionController) {
    this.sessionContainer = sessionContainer;
    this.systemSessionRemote = systemSessionRemote;
    userIsInitialized = true;
    roleIsInitialized = true;
    setAdminEnabled(sessionController.isAdminEnabled());
    sessionId = sessionController.getSessionId();
    mainSessionController = sessionController;

    try {
      subSessionId = getSequenceId();
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  } // constructor

  /**
   * Clearing globalRootFolder makes the next getRootFolder call load the folder with the new id.
   */
  public void setRootFolderId(Long rootFolderId) throws java.lang.Exception {
    this.myRootFolderId = rootFolderId;
    globalRootFolder = null;
  }

  /**
   * Creates the session bean on first use while holding syncVar, so two threads cannot create two
   * beans. reconnect sets the field to null to force a new bean. A lookup or create failure goes
   * to ExceptionUtils.handleException, and null is returned if that call returns.
   */
  public SystemSessionRemote getSystemSessionRemote() throws java.lang.Exception {
    synchronized (syncVar) {
      try {
        if (systemSessionRemote == null) {
          SystemSessionHome home = (SystemSessionHome) EJBHomeHolder.getHome("ejb/SystemSession");
          systemSessionRemote = home.create();
        }
        return systemSessionRemote;
      } catch (Exception e) {
        ExceptionUtils.handleException(e);
        return null;
      }
    }
  }

  public GlobalObjectClientBean getGlobalObjectById(Long id) throws Exception {
    // Pattern used by most lookups below: check the connection (which may disconnect an expired
    // session), then forward to the remote bean with this controller as the caller.
    isConnected();
    GlobalObjectClientBean cb;
    SystemSessionRemote remote = getSystemSessionRemote();
    cb = remote.getGlobalObjectById(this, id);
    return cb;
  }


  public void changePasswordToDes(String userName) throws Exception {
    isConnected();
    SystemSessionRemote remote = getSystemSessionRemote();
    remote.changePasswordToDes(this, userName);
  }

  public GlobalObjectClientBean getGlobalObjectByPrimaryKey(DbPrimaryKey pk) throws Exception {
    isConnected();
    GlobalObjectClientBean cb;
    SystemSessionRemote remote = getSystemSessionRemote();
    cb = remote.getGlobalObjectByPrimaryKey(this, pk);
    return cb;
  }

  public InternalObjectClientBean getInternalObjectById(Long id) throws Exception {
    isConnected();
    InternalObjectClientBean cb;
    SystemSessionRemote remote = getSystemSessionRemote();
    cb = remote.getInternalObjectById(this, id);
    return cb;
  }

  public DataBaseObjectClientBean getDataBaseObjectById(Long id) throws Exception {
    isConnected();
    DataBaseObjectClientBean cb = null;
    // The all-class-objects table is consulted first. An id found there is served from that cached
    // table, and only unknown ids cost a remote call.
    ApplicationHashtable ah = getAllClassObjects();
    if (ah.containsKey(id))
      cb = (DataBaseObjectClientBean) ah.get(this, id);
    else
      cb = getSystemSessionRemote().getDataBaseObjectById(this, id);
    return cb;
  }

  private boolean loggingEnabled = false;

  public void enableLogging() {
    loggingEnabled = true;
  }

  public void disabledLogging() {
    loggingEnabled = false;
  }

  public GlobalObjectClientBean createGlobalObject(GlobalObjectClientBeanDefinition def) throws Exception {
    isConnected();
    return getSystemSessionRemote().createGlobalObject(this, def);
  }

  public InternalObjectClientBean createInternalObject(InternalObjectClientBeanDefinition def) throws Exception {
    isConnected();
    return getSystemSessionRemote().createInternalObject(this, def);
  }

  public DataBaseObjectClientBean createDataBaseObject(DataBaseObjectClientBeanDefinition def) throws Exception {
    isConnected();
    DataBaseObjectClientBean cb = null;
    // Creating database objects requires admin mode. Otherwise a NoAdminAccess error is raised,
    // and null is returned if the handler returns.
    if (this.isAdminEnabled())
      cb = getSystemSessionRemote().createDataBaseObject(this, def);
    else
      ExceptionUtils.handleException(
        "You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);

    return cb;
  }

  public void updateDataBaseObject(DataBaseObjectClientBeanDefinition def,
                                   ClassObjectClientBean classObject) throws Exception {
    isConnected();
    // Same admin rule as createDataBaseObject, and nothing is sent to the server without admin
    // mode.
    if (this.isAdminEnabled())
      getSystemSessionRemote().updateDataBaseObject(this, def, classObject);
    else
      ExceptionUtils.handleException(
        "You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
  }

  public SuperObjectClientBean createSuperObject(SuperObjectClientBeanDefinition def) throws Exception {
    isConnected();
    return getSystemSessionRemote().createSuperObject(this, def);
  }

  public Long findClassIdByAttribute(String attrName, Long classId) throws java.lang.Exception {
    isConnected();
    return getSystemSessionRemote().findClassIdByAttribute(this, attrName, classId);
  }

  public void changeCredential(String userName, String oldCred, String newCred) throws java.lang.Exception {
    // Unlike most calls here, this one goes to the server without an isConnected check first.
    getSystemSessionRemote().changeCredential(this, userName, oldCred, newCred);
  }

  public Hashtable getAllAttributesFromClassId(Long classId) throws java.lang.Exception {
    // Looks up the class id in the effective-attributes table. A class without an entry yields a
    // new empty Hashtable, so callers never receive null here.
    Hashtable hRet = (Hashtable) getEffectiveAttributes().get(this, classId);
    hRet = (hRet == null) ? new Hashtable() : hRet;
    return hRet;
  }

  /* Methods for getting classObjects*/
  public ClassObjectClientBean getClassObject(Long id) throws java.lang.Exception {
    // getAllClassObjects already runs isConnected, so the lookup table is fetched before the
    // explicit check. A failing lookup prints the session id and hash code so the log line can be
    // tied to a session, then rethrows.
    ApplicationHashtable allClassObjects = getAllClassObjects();

    isConnected();
    ClassObjectClientBean coRet = null;
    try {
      coRet = (ClassObjectClientBean) allClassObjects.get(this, id);
    } catch (Exception e) {
      System.err.println("session invalid: " + sessionId + ", " + this.hashCode());
      throw e;
    }
    return coRet;
  }

  public ClassObjectClientBean getClassObject(String name) throws java.lang.Exception {
    isConnected();
    // The name is upper-cased before the lookup. Only keys stored in upper case can match,
    // whatever the caller's casing.
    name = name.toUpperCase();
    return (ClassObjectClientBean) getAllClassObjectsByName().get(this, name);
  }

  public ClassObjectClientBean getRootClassObjectFromClassId(Long classId) throws java.lang.Exception {
    isConnected();
    return getSystemSessionRemote().getRootClassObjectFromClassId(this, classId);
  }

  public String[] getAllInstanceOfClassObject(String className) throws java.lang.Exception {
    return getAllInstanceOfClassObject(getClassObject(className));
  }

  public String[] getAllInstanceOfClassObject(Long classId) throws java.lang.Exception {
    return getAllInstanceOfClassObject(getClassObject(classId));
  }

  /**
   * Collects the name of the given class followed by the names of all classes that descend from
   * it, for example A, then B whose superclass is A, then C whose superclass is B. The vector
   * always holds at least the start class, so the array has at least one entry when the walk
   * succeeds.
   */
  public String[] getAllInstanceOfClassObject(ClassObjectClientBean classObject) throws Exception {
    String[] allClassObjects = null;
    Vector v = new Vector();
    getSuperObjectsRecursiv(v, classObject);
    int len = v.size();
    if (len > 0) {
      allClassObjects = new String[len];
      for (int i = 0; i < len; i++) {
        allClassObjects[i] = (String) v.elementAt(i);
      }
    }
    return allClassObjects;
  }

  /**
   * Despite its name, this walks downwards. For the given class it scans every class in the
   * by-name table and recurses into each one whose SUPERCLASS attribute equals the given id. Each
   * visited class costs one full scan of the table.
   */
  private void getSuperObjectsRecursiv(Vector v, ClassObjectClientBean classObject) throws Exception {
    v.addElement(classObject.getName());
    ApplicationHashtable h = getAllClassObjectsByName();
    Enumeration enumH = h.elements();
    long classId = classObject.getId().longValue();
    while (enumH.hasMoreElements()) {
      ClassObjectClientBean classObj = (ClassObjectClientBean) enumH.nextElement();
      AttributeValue avSuper = classObj.getAttribute(ClassObjectClientBean.SUPERCLASS_ATTRIBUTE);
      long superId = avSuper.getLong();
      if (classId == superId) {
        getSuperObjectsRecursiv(v, classObj);
      }
    }
  }

  /* end */

  public GlobalObjectClientBean findGlobalObjectByPath(String fullPath) throws java.lang.Exception {
    // Defaults to a case-insensitive path lookup.
    return findGlobalObjectByPath(fullPath, false);
  }

  /**
   * Find a document or folder by his path. The path must not contain the root folder name.
   *
   * @param fullPath ie. /dokumente/1234.txt
   */
  public GlobalObjectClientBean findGlobalObjectByPath(String fullPath, boolean caseSensitive) throws java.lang.Exception {
    isConnected();
    return getSystemSessionRemote().findGlobalObjectByPath(this, fullPath, caseSensitive);
  }

  /**
   * Find a document or folder by his path. The path must contain the root folder name.
   *
   * @param fullPath (i.e. StandardFolder/dokumente/1234.txt)
   */
  public GlobalObjectClientBean findGlobalObjectByPathFromRoot(String fullPath) throws java.lang.Exception {
    isConnected();
    return getSystemSessionRemote().findGlobalObjectByPathFromRoot(this, fullPath);
  }

  public GlobalObjectClientBean findGlobalObjectByPath(Long folderId, String fullPath) throws java.lang.Exception {
    isConnected();
    return getSystemSessionRemote().findGlobalObjectByPath(this, folderId, fullPath);
  }

  public GlobalObjectClientBean findGlobalObjectByPath(FolderObjectClientBean folder, String fullPath) throws java.lang.Exception {
    isConnected();
    return getSystemSessionRemote().findGlobalObjectByPath(this, folder, fullPath);
  }

  public GlobalObjectClientBean findGlobalObjectByPathOrId(String pathOrId) throws java.lang.Exception {
    // Input that parses as a Long is treated as an id, for example "1234" goes to
    // getGlobalObjectById. Anything else, such as "/docs/a.txt", goes to the path lookup. A path
    // made only of digits is therefore always read as an id.
    isConnected();
    Long id = null;
    try {
      id = new Long(pathOrId);
    } catch (Exception e) {
    }
    if (id != null) {
      return getGlobalObjectById(id);
    }
    return getSystemSessionRemote().findGlobalObjectByPath(this, pathOrId);
  }

  public FolderObjectClientBean getRootFolder() throws java.lang.Exception {
    // The first call loads either the server's root folder or the object named by myRootFolderId,
    // casting it to a folder. Later calls return the cached bean until setRootFolderId or
    // reconnect clears it.
    isConnected();
    FolderObjectClientBean cb = null;
    if (globalRootFolder == null) {
      if (myRootFolderId == null) {
        cb = getSystemSessionRemote().getRootFolder(this);
      } else {
        cb = (FolderObjectClientBean) getGlobalObjectById(myRootFolderId);
      }
      globalRootFolder = cb;
    } else {
      cb = globalRootFolder;
    }
    return cb;
  }

  /**
   * Returns the true root folder from the roi database.
   */
  public FolderObjectClientBean getRealRootFolder() throws java.lang.Exception {
    // Bypasses both myRootFolderId and the cache and always asks the server.
    isConnected();
    return getSystemSessionRemote().getRootFolder(this);
  }


  /* Methods for accessing static objects */

  public ApplicationHashtable getEffectiveAttributes() throws java.lang.Exception {
    // The following getters and setters read or replace the shared lookup tables in the session
    // container for this session. Each one checks the connection first.
    isConnected();
    return getSystemSessionContainerAccessor().getEffectiveAttributes(this);
  }

  public ApplicationHashtable getAllAttributes() throws java.lang.Exception {
    isConnected();
    return getSystemSessionContainerAccessor().getAllAttributes(this);
  }

  public ApplicationHashtable getAllClassObjects() throws java.lang.Exception {
    // Logs only when enableLogging has been called.
    logWhenEnabled("getAllClassObjects: " + sessionId);
    isConnected();
    return getSystemSessionContainerAccessor().getAllClassObjects(this);
  }

  public ApplicationHashtable getAllFormatObjects() throws java.lang.Exception {
    isConnected();
    return getSystemSessionContainerAccessor().getAllFormatObjects(this);
  }

  public ApplicationHashtable getAllClassObjectsByName() throws java.lang.Exception {
    isConnected();
    return getSystemSessionContainerAccessor().getAllClassObjectsByName(this);
  }

  public void setEffectiveAttributes(ApplicationHashtable h) throws java.lang.Exception {
    isConnected();
    getSystemSessionContainerAccessor().setEffectiveAttributes(this, h);
  }

  public void setAllAttributes(ApplicationHashtable h) throws java.lang.Exception {
    isConnected();
    getSystemSessionContainerAccessor().setAllAttributes(this, h);
  }

  public void setAllClassObjects(ApplicationHashtable h) throws java.lang.Exception {
    isConnected();
    getSystemSessionContainerAccessor().setAllClassObjects(this, h);
  }

  public void setAllFormatObjects(ApplicationHashtable h) throws java.lang.Exception {
    isConnected();
    getSystemSessionContainerAccessor().setAllFormatObjects(this, h);
  }

  public void setAllClassObjectsByName(ApplicationHashtable h) throws java.lang.Exception {
    isConnected();
    getSystemSessionContainerAccessor().setAllClassObjectsByName(this, h);
  }

  /* end */

  /**
   * Returns the users credentials that have been used to establish the session.
   *
   * @return Base64-encoded credentials string of the form user||lmHash
   * @throws Exception If something went wrong
   */
  public String getCredentialString() throws Exception {
    // Encodes the stored password into its DES base form, joins it to the login name as
    // "name||hash", and Base64-encodes the result. getCredentialFromString reverses this.
    DesEncryption des = new DesEncryption();
    String lmHash = des.getBaseDESPassword(credential.getPassWord());
    StringUtils su = new StringUtils();
    String connString = getLoginUser().getName() + "||" + lmHash;
    connString = su.encodeToBase64(connString);
    return connString;

  }

  /**
   * Returns a credential object from the connection string.
   *
   * @param credentialString Base64-encoded credentials string of the form user||hash
   * @param modulInfo        name of the application or hostname of the computer
   * @return credential object
   * @throws Exception If something went wrong
   */
  public static CredentialObject getCredentialFromString(String credentialString, String modulInfo) throws Exception {
    StringUtils su = new StringUtils();
    // Splits at the first "||", so the user part ends at that marker and the rest of the string is
    // the hash. Input without "||" makes indexOf return -1, and substring(0, -1) throws
    // StringIndexOutOfBoundsException.
    String cred = su.decodeFromBase64(credentialString);
    String user = cred.substring(0, cred.indexOf("||"));
    String pwHash = cred.substring(cred.indexOf("||") + 2);

    CredentialObject credential = new CredentialObject();
    credential.setUserName(user);
    credential.setPassWord(pwHash);
    // The password is already a hash, so it is flagged as carrying its own DES encoding rather
    // than as needing encryption.
    credential.setOwnDesEncryption(true);
    credential.setUseDesEncryption(false);
    credential.setModulInfo(modulInfo);

    return credential;
  }

  /**
   * Login sequence, run under syncVar. Step 1: get a session id. Step 2: register in the session
   * cache. Step 3: initSession on the server and take the server time. Step 4: leave the login
   * state. Step 5: optionally switch to the NT password. Step 6: initRole. Step 7: check the role
   * against the user. Step 8: for admin roles, verify the stored version. Step 9: for non-admins,
   * check the module lock. isInInit stays true throughout.
   */
  private void init(CredentialObject credential,
                    boolean sendUnlockEvent) throws java.lang.Exception {
    synchronized (syncVar) {
      disconnected = false;
      this.credential = credential;

      isInLogin = true;
      isInInit = true;

      try {
        // On a fresh or reset controller sessionId is 1, so this draws directly from the sequence
        // entity. The controller is placed in the session cache before the server's initSession is
        // called.
        sessionId = getSequenceId();
        sessionCache = getSessionCache();
        sessionCache.put(sessionId, this);
        InitSessionReturnBean retBean = getSystemSessionRemote().initSession(this, credential);
        // Example: server time 1,000,500 and client time 1,000,000 give an offset of +500 ms,
        // which isConnected adds to local time. The user name returned by the server overwrites
        // the one in the credential.
        long serverTime = retBean.getServerTime();
        credential.setUserName(retBean.getUserName());
        long clientTime = System.currentTimeMillis();
        timeDiffServerClient = serverTime - clientTime;

        if (sendUnlockEvent) {
          // Only logins that send the unlock event store the new session id in the container.
          getSystemSessionContainerAccessor().setSessionId(this, sessionId);
        }

        // From here on, isConnected performs real checks and the accessor is obtained without the
        // init variant.
        isInLogin = false;

        try {
          // Unless the credential says otherwise, the server's encoded NT password is re-encoded
          // with an EncoderHandler keyed by the user id and home folder id. That value replaces
          // the password, and the DES flag is set.
          if (!credential.getNotSetNtPassword()) {
            String ntPassword = getSystemSessionRemote().getEncodedNTPassword(this, credential);
            if (ntPassword != null) {
              DirectoryUserObjectClientBean user = getLoginUser();
              PrimaryUserProfileObjectClientBean pup = user.getPrimrayUserProfile();
              FolderObjectClientBean homeFolder = pup.getHomeFolder();
              EncoderHandler eh = new EncoderHandler(user.getId() + "", homeFolder.getId() + "");
              credential.setPassWord(eh.getPassword(ntPassword));
              credential.setUseDesEncryption(true);
            }
          }
        } catch (Exception e) {
          e.printStackTrace(System.err);
          throw e;
        }

        // Users flagged admin are put into admin mode before initRole. Admin mode is then switched
        // off again, so only an admin role turns it back on.
        if (getLoginUser().getAdminenabled())
          setAdminEnabled(true);

        initRole(credential.getRoleName());

        setAdminEnabled(false);
        boolean cRole = checkRole(this, getRole().getName());

        if (cRole) {
          if (getRole().getAdminenabled()) {
            System.err.println("Set to adminenabled: " + getSessionId());
            setAdminEnabled(true);
            DirectoryUserObjectClientBean role = (DirectoryUserObjectClientBean) getGlobalObjectById(getRole().getId());
            getSystemSessionContainerAccessor().setRole(this, role);

            VersionObjectClientBean version = null;
            boolean install = false;
            try {
              // Reads the version object with MODUL "Royi". A null result, or any exception,
              // including an empty result array failing on index 0, is treated as a fresh
              // installation and accepted. A matching version passes. Any other version prints the
              // error block and ends the JVM with status 1.
              SuperObjectClientBean[] soArr = getSuperObjectByAttribute(this, "MODUL", "Royi", false, getClassObject(VersionObjectClientBean.CLASS_NAME));
              if (soArr != null) // alles OK
              {
                version = (VersionObjectClientBean) soArr[0];
              } else {
                install = true;
              }
            } catch (Exception e) {
              install = true;
            }

            if (!install && version != null && version.getVersion().equals(ACTUAL_VERSION)) {
              System.err.println("Version is OK");
            } else if (install) {
              System.err.println("Install is OK");
            } else {
              System.err.println("-------------------------------------------------");
              System.err.println("FATAL ERROR:");
              System.err.println("Version mismatch, please run an update:");
              System.err.println("Version is: " + version.getVersion() + " but should be:" + ACTUAL_VERSION);
              System.err.println("Make sure that you have started the prepareUpdate");
              System.err.println("Script, before launching the application.");
              System.err.println("");
              System.err.println("Exiting imediately....");
              System.err.println("-------------------------------------------------");
              System.exit(1);
            }
          } else {
            // role normal
            setAdminEnabled(false);
          }
        } else {
          // A role that checkRole rejects leads to RoleNotAllowed.
          ExceptionUtils.handleException("Role not allowed for this user",
            "valdator.roi.remote.exception.RoleNotAllowed",
            ExceptionUtils.ROLENOTALLOWED_CODE);
        }

        // Module lock for non-admins, with the ACL named "ACL_ModulInfo_" plus the module info,
        // for example "ACL_ModulInfo_Web". It is first looked up in admin mode. If it does not
        // exist, access is unrestricted. If it exists but cannot be found again without admin
        // rights, the user is reported as locked for that module.
        if (!adminEnabled) { // alles normal
          boolean myAdminFlag = this.adminEnabled;

          String acl_ModulInfo = "ACL_ModulInfo_";

          try {
            setAdminEnabled(true);
            AccessControlListObjectClientBean acl = getAclByName(acl_ModulInfo + credential.getModulInfo());
            setAdminEnabled(false);
            if (acl != null) // wenn es "null" ist, läßst ein "admin" alles stehen
            {
              acl = getAclByName(acl_ModulInfo + credential.getModulInfo());

              if (acl == null) // kann nicht auf die "allowedACL" zugreifen, kommt nicht auf das Modul
              {
                ExceptionUtils.handleException("User '"
                  + credential.getUserName() + "' is locked for : " + credential.getModulInfo(),
                  "valdator.roi.remote.exception.UserIsLocked",
                  ExceptionUtils.USERISLOCKED_CODE);
              }
            }
          } finally {
            // The finally block leaves admin mode off even when the lookup fails or the user is
            // reported as locked.
            setAdminEnabled(false);
          }
        } // end if... !adminenabled
      } finally {
        // isInInit is cleared on every exit path, so getRoleId can start caching again.
        isInInit = false;
      }
    }
  }

  /**
   * Returns true in these cases: the login user is admin-enabled, the user's default role has the
   * given name (ignoring case), or a user member of the associated role group has that name. It
   * returns false, with a printed notice, when the default role is missing or nothing matches. A
   * failure to read the associated roles is only logged, and the check then relies on the default
   * role.
   */
  private boolean checkRole(SessionController sessionController, String roleName) throws Exception {
    DirectoryUserObjectClientBean user = sessionController.getLoginUser();
    DirectoryGroupObjectClientBean assosiatedRoles = null;
    try {
      assosiatedRoles = (DirectoryGroupObjectClientBean) user.getAssociatedRoles();
    } catch (Exception e) {
      System.err.println("Associated Roles could not be retrieved...");
    }

    if (user.getAdminenabled())
      return true;

    DirectoryUserObjectClientBean defaultRole = (DirectoryUserObjectClientBean) user.getDefaultRole();
    if (defaultRole == null) {
      System.err.println("\n\n---------------------------------------------\n\n    Fehler beim Lesen der Defaultrolle \n\n--------------------------------------------------\n");
      return false;
    }

    if (defaultRole.getName().equalsIgnoreCase(roleName))
      return true;

    if (assosiatedRoles != null) {
      DirectoryObjectClientBean[] allRoles = assosiatedRoles.getAllUserMembers();
      if (allRoles != null) { // die Rollengruppe kann leer sein
        int len = allRoles.length;
        for (int i = 0; i < len; i++) {
          if (allRoles[i] != null && allRoles[i] instanceof DirectoryUserObjectClientBean
            && allRoles[i].getName().equalsIgnoreCase(roleName))
            return true;
        }
      }
    }

    System.err.println("\n\n---------------------------------------------\n\n"
      + "Achtung die Rolle : '" + roleName + "' ist nicht in der \n"
      + "Gruppe der erlaubten Rollen (" + (assosiatedRoles != null ? assosiatedRoles.getName() : null) + ")für diesen User ("
      + user.getName()
      + ")\n\n" + "--------------------------------------------------\n");

    return false;
  }

  /**
   * During login the accessor is obtained with getInstanceWithInit. Otherwise the plain
   * getInstance is used. Both are keyed by the current sessionId and container.
   */
  public SystemSessionContainerAccessor getSystemSessionContainerAccessor() {
    if (isInLogin)
      return SystemSessionContainerAccessor.getInstanceWithInit(sessionId,
        sessionContainer, this);
    else
      return SystemSessionContainerAccessor.getInstance(sessionId,
        sessionContainer, this);
  }

  public boolean getIsInLogin() {
    return isInLogin;
  }

  public InternalObjectClientBean getInternalObjectByPrimaryKey(DbPrimaryKey pk) throws Exception {
    isConnected();
    return getSystemSessionRemote().getInternalObjectByPrimaryKey(this, pk);
  }

  public DataBaseObjectClientBean getDataBaseObjectByPrimaryKey(DbPrimaryKey pk) throws Exception {
    isConnected();
    return getSystemSessionRemote().getDataBaseObjectByPrimaryKey(this, pk);
  }

  public static SessionController connect(CredentialObject credential) throws java.lang.Exception {
    // Sends the unlock event by default.
    return connect(credential, true);
  }

  /**
   * Opens a new session. It creates the container bean, builds the controller, runs init, and
   * records a session info object when sendUnlockEvent is true. When the credential carries an IP
   * address, network access settings are applied. Naming, create and remote failures go to
   * ExceptionUtils. Any other exception propagates. The returned controller may be null if the
   * handler returns.
   */
  public static SessionController connect(CredentialObject credential, boolean sendUnlockEvent) throws java.lang.Exception {
    SessionController sessionController = null;
    try {
      SystemSessionContainerHome home = (SystemSessionContainerHome) EJBHomeHolder.getHome("ejb/SystemSessionContainer");
      SystemSessionContainerRemote systemSessionRemote = home.create();
      sessionController = new SessionController(systemSessionRemote);
      sessionController.init(credential, sendUnlockEvent);

      if (sendUnlockEvent) {
        sessionController.createSessionInfoObject(sessionController, credential);
      }

      if (credential.getIp() != null) {
        NetworkAccessControllerUtils nacUtils = new NetworkAccessControllerUtils(sessionController, null);
        nacUtils.handleNetworkAccessSettings();
      }

    } catch (NamingException e) {
      System.err.println("Error at Login");
      ExceptionUtils.handleException(e);
    } catch (CreateException e) {
      System.err.println("Error at Login");
      ExceptionUtils.handleException(e);
    } catch (RemoteException e) {
      System.err.println("Error at Login");
      ExceptionUtils.handleException(e);
    }
    return sessionController;
  } // connect

  /**
   * Java monitors are reentrant, so the nested synchronized block in the two-argument reconnect
   * does not deadlock.
   */
  public void reconnect(CredentialObject credential) throws java.lang.Exception {
    synchronized (syncVar) {
      reconnect(credential, true);
    }
  } // reconnect

  public void reconnectIfNeeded() throws java.lang.Exception {
    synchronized (syncVar) {
      logWhenEnabled("in reconnectIfNeeded");
      reconnectIfNeeded(true);
    }
  }

  public void reconnectIfNeeded(boolean sendUnlockEvent) throws java.lang.Exception {
    synchronized (syncVar) {
      boolean reconnect = false;
      try {
        // Forces isInLogin off so isConnected performs a real check instead of returning early.
        // Any exception from the check counts as "not connected".
        isInLogin = false; // wichtig für das isConnected
        isConnected(); // reconnectIfNeeded sagt bescheid
        logWhenEnabled("isConnected: true");
      } catch (Exception e) {
        logWhenEnabled("isConnected: false");
        reconnect = true;
      }

      if (reconnect) {
        logWhenEnabled("do a reconnect");

        // For the "roi" system user, the password is reloaded from RoiProperties before logging in
        // again.
        if (credential.getUserName().equalsIgnoreCase("roi")) {
          RoiProperties rp = new RoiProperties();
          credential.setPassWord(rp.getRoiSystemPassword());
        }

        reconnect(credential, sendUnlockEvent);
      }
    }
  }

  /**
   * Rebuilds the session in place. It detaches an existing MetaDb cache handler, resets all
   * session state to its initial values, creates a new container and runs init again. The
   * credential, readOnlyMode, network settings and doNotEA are kept. sessionId must be back at 1
   * before init so a new id is drawn from the sequence entity.
   */
  public void reconnect(CredentialObject credential, boolean sendUnlockEvent) throws java.lang.Exception {

    synchronized (syncVar) {
      System.err.println("reconnecting: old SessionId: " + sessionId);

      try {
        // Uses getInstanceNoNew, so no handler is created just to be disconnected.
        MetaDbCacheHandler cacheHandler = MetaDbCacheHandler.getInstanceNoNew(this);
        if (cacheHandler != null) {
          cacheHandler.disconnectEvents();
          System.err.println("MetaDbCacheHandler: kill cache because of reconnect");
        }
        sessionContainer = null;
        checkAccessUser = null;
        mainSessionController = null;
        systemSessionRemote = null;

        isInLogin = false;
        isInInit = false;

        userIsInitialized = false;
        roleIsInitialized = false;

        adminEnabled = false;
        adminEnabledCount = 0;

        sessionId = new Long(1);
        subSessionId = null;

        isSessionInfoCreated = false;
        counter = 0;
        timeDiffServerClient = 0;
        lastAccessTimeTrue = 0;
        lastAccessTimeFalse = 0;
        isContainerConnectedInterval = -1;

        sequenceRemote = null;

        myRootFolderId = null;
        roleId = null;
        loginUserId = null;
        globalRootFolder = null;

        sessionCache = null;
        metaDb = null;
        metaDbSessionKey = null;

        // Once the fields are cleared, the old container and remote bean are no longer referenced.
        // This code does not call remove on them.
        SystemSessionContainerHome home = (SystemSessionContainerHome) EJBHomeHolder.getHome("ejb/SystemSessionContainer");
        sessionContainer = home.create();
        init(credential, sendUnlockEvent);

        if (sendUnlockEvent) {
          createSessionInfoObject(this, credential);
        }
        System.err.println("reconnected: new SessionId: " + sessionId);
      } catch (NamingException e) {
        System.err.println("Error at Login");
        ExceptionUtils.handleException(e);
      } catch (CreateException e) {
        System.err.println("Error at Login");
        ExceptionUtils.handleException(e);
      } catch (RemoteException e) {
        System.err.println("Error at Login");
        ExceptionUtils.handleException(e);
      }
    }
  } // reconnect

  public FormatObjectClientBean getFormatByFileName(String fileName) throws Exception {
    // The extension is the text after the last dot, for example "report.final.PDF" gives "PDF". A
    // name without a dot sends a null extension to the server.
    String extension = null;
    if (fileName.indexOf(".") >= 0)
      extension = fileName.substring(fileName.lastIndexOf(".") + 1);
    return getSystemSessionRemote().getFormatByExtension(this, extension);
  } // getFormatByFileName

  public void isConnected() throws Exception {
    // Counts as user activity, so the server-side session is kept alive.
    isConnected(true);
  }

  /**
   * Throttled liveness check. It reports NotConnected at once after disconnect and is skipped
   * during login. Otherwise it asks the container only when more than isContainerConnectedInterval
   * ms, measured on server time, have passed since the last successful check for the same
   * keepSessionAlive mode. Every exception ends in ExceptionUtils.handleException.
   */
  public void isConnected(boolean keepSessionAlive) throws Exception {
    try {
      if (disconnected) {
        logWhenEnabled("isConnected: already disconnected");
        ExceptionUtils.handleException("You are disconnected.", "valdator.roi.remote.exception.NotConnected", ExceptionUtils.NOTCONNECTED_CODE);
      }

      if (isInLogin) { //damit möglich ws mit dem client connected zu gehen (ejb ka)
        logWhenEnabled("isInLogin");
        return;
      }

      if (isContainerConnectedInterval == -1) {
        RoiProperties rp = new RoiProperties();
        isContainerConnectedInterval = rp.getIsContainerConnectedInterval();
        System.err.println("isContainerConnectedInterval :" + isContainerConnectedInterval);
      }

      long lastAccessTime = -1;
      // Activity checks and plain probes keep separate timestamps, so a probe with
      // keepSessionAlive false does not postpone the next keep-alive check.
      if (keepSessionAlive)
        lastAccessTime = lastAccessTimeTrue;
      else
        lastAccessTime = lastAccessTimeFalse;

      long actTime = System.currentTimeMillis() + timeDiffServerClient;
      logWhenEnabled("isConnected: lastCheckTime: " + (actTime - lastAccessTime) + ", timediff: " + timeDiffServerClient);
      logWhenEnabled("lastAccessTime: " + lastAccessTime);

      // Example: with an interval of 60000 and lastAccessTimeTrue at 0 after a connect, the first
      // call always checks. A call 30 s after a successful check skips the remote round trip.
      if ((actTime - lastAccessTime) > isContainerConnectedInterval) {
        boolean isInConnected = getSystemSessionContainerAccessor().getInIsConnected(this);
        logWhenEnabled("isInConnected: " + isInConnected);

        // The container's in-check flag prevents overlapping checks for this session. If a check
        // is already running, only a banner is printed and this call does not block.
        if (!isInConnected) {
          try {
            System.err.println("actTime - lastAccessTime > isContainerConnectedInterval (" + sessionId + ", hashcode: " + this.hashCode() + "): " + (actTime - lastAccessTime) + " > " + isContainerConnectedInterval);
            // Makes sure the controller is registered in the web-service session cache before the
            // container is asked.
            getWebServiceSessionId();
            // When the container reports the session as dead, the controller disconnects, ignoring
            // any errors from that, and then raises NotConnected.
            if (!getSystemSessionContainerAccessor().isConnected(this, keepSessionAlive)) {
              try {
                disconnect();
              } catch (Exception e) {
              }
              ExceptionUtils.handleException("Not Connected", "valdator.roi.remote.exception.NotConnected", ExceptionUtils.NOTCONNECTED_CODE);
            }

            // The timestamp is recorded only after a successful check, so a failed check is
            // retried on the next call.
            lastAccessTime = actTime;
            if (keepSessionAlive)
              lastAccessTimeTrue = lastAccessTime;
            else
              lastAccessTimeFalse = lastAccessTime;

            // Only keep-alive checks may publish a session info update.
            if (keepSessionAlive)
              updateSessionInfoBeanDate();

            if (sessionCache == null)
              sessionCache = getSessionCache();

            sessionCache.get(sessionId);
          } finally {
            // The container's in-check flag is cleared in finally, including when NotConnected is
            // raised.
            getSystemSessionContainerAccessor().setInIsConnected(this, false);
          }
        } else {
          System.err.println("################################################");
          System.err.println("# Attention, we are still in isConnected       #");
          System.err.println("# sessionId: " + sessionId + ", hashcode: " + this.hashCode());
          System.err.println("################################################");
        }
      }

      // After deserialization the transient cache reference is null. The controller then
      // re-registers itself under its session id if the cache has no entry for it.
      if (sessionCache == null) {
        sessionCache = getSessionCache();
        if (!sessionCache.contains(sessionId))
          sessionCache.put(sessionId, this);
      }

    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    }

  }

  /**
   * Prints only while enableLogging is active, and appends the session id to every message.
   */
  public void logWhenEnabled(String msg) {
    if (loggingEnabled)
      System.err.println(msg + ", sessionId: " + sessionId);
  }

  public String getUserNameByAliasName(String aliasName) throws Exception {
    return getSystemSessionRemote().getUserNameByAliasName(this, aliasName);
  }

  public DirectoryUserObjectClientBean getUserByName(String userName) throws Exception {
    long time = System.currentTimeMillis();
    // The name is first resolved as an alias. A null result returns null without a search.
    // Otherwise the first directory user whose NAME equals the resolved name (case-sensitive) is
    // returned.
    String realUserName = getUserNameByAliasName(userName);

    DirectoryUserObjectClientBean duocb = null;
    if (realUserName != null) {
      ClassObjectClientBean co = getClassObject(DirectoryUserObjectClientBean.CLASS_NAME);
      time = System.currentTimeMillis();
      SuperObjectClientBean[] soArr = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, realUserName, false,
        co);
      if (soArr != null
        && soArr.length > 0)
        duocb = (DirectoryUserObjectClientBean) soArr[0];
      time = System.currentTimeMillis();
    }
    return duocb;
  }

  public DirectoryGroupObjectClientBean getGroupByName(String groupName) throws Exception {
    DirectoryGroupObjectClientBean dgocb = null;
    // No alias resolution here. The first group with an exactly matching name wins, and null is
    // returned when nothing is found.
    SuperObjectClientBean[] soArr = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, groupName, false, getClassObject(DirectoryGroupObjectClientBean.CLASS_NAME));
    if (soArr != null)
      dgocb = (DirectoryGroupObjectClientBean) soArr[0];
    return dgocb;
  }

  public DirectoryUserObjectClientBean[] getAllDirectoryUsers() throws Exception {
    DirectoryUserObjectClientBean[] duocb = null;
    // Passes null as the NAME value. Returns null rather than an empty array when the search
    // yields nothing. The same holds for the two list methods below.
    SuperObjectClientBean[] socb = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, getClassObject(DirectoryUserObjectClientBean.CLASS_NAME));
    if (socb != null) {
      int len = socb.length;
      if (len > 0) {
        duocb = new DirectoryUserObjectClientBean[len];
        for (int i = 0; i < len; i++) {
          duocb[i] = (DirectoryUserObjectClientBean) socb[i];
        }
      }
    }

    return duocb;
  }

  public DirectoryGroupObjectClientBean[] getAllDirectoryGroups() throws Exception {
    DirectoryGroupObjectClientBean[] duocb = null;
    SuperObjectClientBean[] socb = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, getClassObject(DirectoryGroupObjectClientBean.CLASS_NAME));
    if (socb != null) {
      int len = socb.length;
      if (len > 0) {
        duocb = new DirectoryGroupObjectClientBean[len];
        for (int i = 0; i < len; i++) {
          duocb[i] = (DirectoryGroupObjectClientBean) socb[i];
        }
      }
    }

    return duocb;
  }

  public AccessControlListObjectClientBean[] getAllAcl()
    throws java.lang.Exception {
    AccessControlListObjectClientBean[] allAcl = null;
    SuperObjectClientBean[] socb = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, getClassObject(AccessControlListObjectClientBean.CLASS_NAME));
    if (socb != null) {
      int len = socb.length;
      if (len > 0) {
        allAcl = new AccessControlListObjectClientBean[len];
        for (int i = 0; i < len; i++) {
          allAcl[i] = (AccessControlListObjectClientBean) socb[i];
        }
      }
    }
    return allAcl;
  }

  public AccessControlListObjectClientBean getAclByName(String name)
    throws java.lang.Exception {
    // Searches the base ACL class. The overload below lets callers search a subclass by its class
    // name.
    return getAclByName(name, AccessControlListObjectClientBean.CLASS_NAME);
  } // getAclByName

  public AccessControlListObjectClientBean getAclByName(String name, String classname)
    throws java.lang.Exception {
    AccessControlListObjectClientBean aclocb = null;
    // First match by exact NAME within the given class. If no class object is found,
    // getSuperObjectByAttribute returns null without a remote call, so the result is null too.
    SuperObjectClientBean[] soArr = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, name, false, getClassObject(classname));
    if (soArr != null)
      aclocb = (AccessControlListObjectClientBean) soArr[0];

    return aclocb;
  } // getAclByName

  public CustomAclObjectClientBean getCustomAclByName(String name) throws java.lang.Exception {
    // The cast to the subclass type depends on the search being made in that subclass.
    return (CustomAclObjectClientBean) getAclByName(name, CustomAclObjectClientBean.CLASS_NAME);
  }

  public SystemAclObjectClientBean getSystemAclByName(String name) throws java.lang.Exception {
    return (SystemAclObjectClientBean) getAclByName(name, SystemAclObjectClientBean.CLASS_NAME);
  }

  public PermissionBundleObjectClientBean getPermissionBundleByName(String name)
    throws java.lang.Exception {
    PermissionBundleObjectClientBean pblocb = null;
    SuperObjectClientBean[] soArr = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, name, false, getClassObject(PermissionBundleObjectClientBean.CLASS_NAME));
    if (soArr != null)
      pblocb = (PermissionBundleObjectClientBean) soArr[0];
    return pblocb;
  } // getPermissionBundleByName

  /**
   * Cache-first lookup. A miss searches by exact name, and the result is cached only when found,
   * so missing bundles are searched again on every call.
   */
  public PropertyBundleObjectClientBean getPropertyBundleByName(String name)
    throws java.lang.Exception {

    // first get the instance of the property bundle cache
    PropertyBundleCache cache = PropertyBundleCache.getInstance(this);
    // now get the property from the cache
    PropertyBundleObjectClientBean pbocb = cache.getPropertyBundleFromCache(name);
    // has the property been found in cache
    if (pbocb == null) {
      // no, then get it from the base and store it in cache
      SuperObjectClientBean[] soArr = getSuperObjectByAttribute(this, GlobalObjectClientBean.NAME_ATTRIBUTE, name, false, getClassObject(PropertyBundleObjectClientBean.CLASS_NAME));
      if (soArr != null) {
        pbocb = (PropertyBundleObjectClientBean) soArr[0];
      }

      if (pbocb != null) {
        cache.putPropertyBundleToCache(name, pbocb);
      }
    }

    return pbocb;
  } // getPropertyBundleByName

  /**
   * This overload passes this to the remote bean and ignores its sessionController argument, while
   * the two overloads below pass the argument on. Each one returns null without a remote call when
   * classObject is null.
   */
  public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sessionController,
                                                           String attributeName,
                                                           Object value,
                                                           boolean ignoreCase,
                                                           ClassObjectClientBean classObject) throws Exception {
    if (classObject != null)
      return getSystemSessionRemote().getSuperObjectByAttribute(this, attributeName, value, ignoreCase, classObject);
    else
      return null;
  }

  public SuperObjectClientBean[] getSuperObjectByAttributes(SessionController sessionController,
                                                            ClassObjectClientBean classObject,
                                                            String[] attributeName,
                                                            Object[] value,
                                                            int[] qualification,
                                                            boolean[] ignorecase,
                                                            int[] clause,
                                                            String[] sortAttribute,
                                                            int[] sortOrder) throws Exception {
    if (classObject != null)
      return getSystemSessionRemote().getSuperObjectByAttributes(sessionController,
        classObject, attributeName, value, qualification, ignorecase, clause, sortAttribute, sortOrder);
    else
      return null;
  }

  public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sessionController,
                                                           String attributeName,
                                                           Object value,
                                                           boolean ignoreCase,
                                                           String operator,
                                                           ClassObjectClientBean classObject)
    throws Exception {
    if (classObject != null)
      return getSystemSessionRemote().getSuperObjectByAttribute(sessionController, attributeName, value, ignoreCase, operator, classObject);
    else
      return null;
  }

  /**
   * The guard flag is set before the lookup, so a failed attempt still counts as initialized. The
   * users "roi" and "guest" (ignoring case) pass even when locked. For everyone else a lock raises
   * UserIsLocked before the user is stored in the container.
   */
  public void initDirectoryUserObject(String userName) throws Exception {
    if (!userIsInitialized) {
      userIsInitialized = true;

      DirectoryUserObjectClientBean user = getUserByName(userName);

      if (user.isLocked() && !userName.equalsIgnoreCase("roi") && !userName.equalsIgnoreCase("guest")) {
        ExceptionUtils.handleException("User " + userName + " is locked.",
          "valdator.roi.remote.exception.UserIsLocked",
          ExceptionUtils.USERISLOCKED_CODE);

      } else {
        long time = System.currentTimeMillis();
        getSystemSessionContainerAccessor().setDirectoryUserObject(this, user);
        long time1 = System.currentTimeMillis();
        System.err.println("Time setDirectoryUserObject: " + (time1 - time));
      }
    } else
      ExceptionUtils.handleException("User has already been initialized.",
        "valdator.roi.remote.exception.UserIsInitialized",
        ExceptionUtils.USERISINITIALIZED_CODE);
  } // initDirectoryUserObject

  /**
   * A null role name selects the login user's default role. Otherwise the role is looked up like a
   * user by name, and the result is stored in the container.
   */
  public void initRole(String roleName) throws Exception {
    if (!roleIsInitialized) {
      roleIsInitialized = true;

      DirectoryUserObjectClientBean role = null;
      if (roleName == null) {
        role = (DirectoryUserObjectClientBean) getLoginUser().getDefaultRole();
      } else {
        role = getUserByName(roleName);
      }

      getSystemSessionContainerAccessor().setRole(this, role);
    } else
      ExceptionUtils.handleException("Role has already been initialized.",
        "valdator.roi.remote.exception.RoleIsInitialized",
        ExceptionUtils.ROLEISINITIALIZED_CODE);
  } // initRole

  public DirectoryUserObjectClientBean getLoginUser() throws Exception {
    // The read-only mode is applied to the bean on every fetch, so a changed setting takes effect
    // on the next call.
    DirectoryUserObjectClientBean user = getSystemSessionContainerAccessor().getDirectoryUserObject(this);
    if (user != null)
      user.setReadOnlyMode(readOnlyMode);
    return user;
  } // getLoginUser

  public Long getLoginUserId() throws Exception {
    // Cached after the first call until reconnect clears it.
    if (loginUserId == null)
      loginUserId = getLoginUser().getId();
    return loginUserId;
  }

  public DirectoryUserObjectClientBean getRole() throws Exception {
    // Falls back to the login user when no role has been stored.
    DirectoryUserObjectClientBean role = getSystemSessionContainerAccessor().getRole(this);
    if (role == null)
      role = getLoginUser();
    return role;
  } // getRole

  public Long getRoleId() throws Exception {
    // During init the role may still change, so it is re-read each time instead of being cached.
    if (isInInit)
      return getRole().getId();
    if (roleId == null)
      roleId = getRole().getId();
    return roleId;
  } // getRoleId

  public boolean isWorldGroup(DirectoryObjectClientBean group) throws Exception {
    // Compares ids only, so any directory object with that id counts.
    return group.getId().longValue() == WORLD_GROUP;
  } // isWorldGroup

  public void resolveAffectedAcls(DirectoryGroupObjectClientBean group) throws Exception {
    // Each call creates a new resolver, collects the affected ACLs, and runs execute in the same
    // call.
    AclUserResolver res = new AclUserResolver(this);
    res.resolveAffectedAcls(group);
    res.execute();

  } // resolveAffectedAcls

  public void resolveAcl(AccessControlListObjectClientBean acl) throws Exception {
    AclUserResolver res = new AclUserResolver(this);
    res.resolveAcl(acl);
    res.execute();
  } // resolveAcl

  /**
   * Admin mode may be switched only when the passed caller object is a FolderObjectEJB,
   * SystemSessionEJB or AclUserResolver. Anything else gets NoAdminAccess.
   */
  public void setAdministrationModeEnabled(boolean ae,
                                           Object callerClass) throws java.lang.Exception {
    if (callerClass instanceof FolderObjectEJB ||
      callerClass instanceof SystemSessionEJB ||
      callerClass instanceof AclUserResolver) {

      setAdminEnabled(ae);
    } else {
      ExceptionUtils.handleException("The given function may not set the admin mode.",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
    }
  } // setAdministrationModeEnabled

  public boolean setAdministrationModeEnabled2(boolean ae,
                                               Object callerClass) throws java.lang.Exception {
    // Returns whether admin mode was off before the call. Example: with admin off and ae true, it
    // returns true, telling the caller it turned admin on and should switch it back off later.
    boolean b = !isAdminEnabled();
    if (callerClass instanceof FolderObjectEJB ||
      callerClass instanceof SystemSessionEJB ||
      callerClass instanceof AclUserResolver) {
      setAdminEnabled(ae);
    } else {
      ExceptionUtils.handleException("The given function may not set the admin mode.",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
    }
    return b;
  }

  public boolean isAdminEnabled() {
    synchronized (this) {
      return adminEnabled;
    }
  } // isAdminEnabled

  public SessionController clone(SystemSessionEJB systemSessionEJB) throws Exception {
    // Delegates to the cloning constructor, which shares this controller's container and remote
    // bean.
    return new SessionController(systemSessionEJB,
      systemSessionRemote,
      sessionContainer,
      this);
  } // clone

  // create the userobject and return it
  public DirectoryUserObjectClientBean createUser(UserManagerBean userManagerBean) throws java.lang.Exception {
    isConnected();
    // Uses the systemSessionRemote field directly, without the lazy creation in
    // getSystemSessionRemote, so it depends on the bean already existing (init creates it). The
    // same holds for the event assistance calls and updateFirstAssociatedAclRelation.
    return systemSessionRemote.createUser(this, userManagerBean);
  } // createUser

  public ArrayList getEventAssistanceList(int amount, String[] classNames, String eventType) throws Exception {
    isConnected();
    return systemSessionRemote.getEventAssistanceList(this, classNames, eventType, amount);
  }

  public ArrayList getEventAssistanceList(int amount) throws Exception {
    // Null class names and event type are passed through to the server.
    return getEventAssistanceList(amount, null, null);
  }

  public void setEventAssistanceEntryRead(Long objectId) throws Exception {
    isConnected();
    systemSessionRemote.setEventAssistanceEntryRead(this, objectId);
  }

  public void setEventAssistanceAllRead() throws Exception {
    isConnected();
    systemSessionRemote.setEventAssistanceAllRead(this);
  }

  public void eventAssistanceDeleteExpirationObjects() throws Exception {
    isConnected();
    systemSessionRemote.eventAssistanceDeleteExpirationObjects(this);
  }

  public boolean isFolder(SuperObjectClientBean clientBean) {
    boolean bRet = false;

    try {
      // Being a FolderObjectClientBean is not enough: the bean's own folder flag decides. Any
      // exception counts as "not a folder".
      if (clientBean instanceof FolderObjectClientBean) {
        bRet = ((FolderObjectClientBean) clientBean).getIsFolder();
      }
    } catch (Exception e) {
    } // no Folder

    return bRet;
  }

  public boolean isDocument(SuperObjectClientBean clientBean) {
    boolean bRet = false;

    try {
      // File beans and folder-document beans count as documents.
      if ((clientBean instanceof FileObjectClientBean)
        || (clientBean instanceof FolderDocumentObjectClientBean))
        bRet = true;
    } catch (Exception e) {
    } // no Document

    return bRet;

  }

  public boolean isDownloadDocument(SuperObjectClientBean clientBean) {
    boolean bRet = false;

    try {
      // Like isDocument, but mail objects are excluded.
      if (((clientBean instanceof FileObjectClientBean) || (clientBean instanceof FolderDocumentObjectClientBean))
        && !(clientBean instanceof MailObjectClientBean)) {
        bRet = true;
      }
    } catch (Exception e) {
    } // no Document

    return bRet;

  }
  /**
   * Case-insensitive lookup of the bean's class name in the MetaDb list at
   * AllowedMailAttachmentObjects. Example: a list of "file" and "Folder" accepts a class named
   * "FILE". A missing property, a null bean or any exception gives false. The list is read again
   * on every call.
   */
  public boolean isLegalMailAttachment(SuperObjectClientBean clientBean) {
    boolean bRet = false;
    if (clientBean != null) {
      try {
        String className = clientBean.getClassName();

        className = className.toUpperCase();

        Hashtable legalMailAttachmentHash = new Hashtable();

        try {
          MetaDb metaDb = getMetaDbInstance();
          String[] sArray = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mail/AllowedMailAttachmentObjects");
          if (sArray != null) {
            int len = sArray.length;
            for (int i = 0; i < len; i++) {
              String s = sArray[i];
              if (s != null) {
                s = s.toUpperCase();
                if (!legalMailAttachmentHash.containsKey(s))
                  legalMailAttachmentHash.put(s, "");
              }
            }
          }
        } catch (MetaDbException e) {
          // gibt nicht
        }

        if (legalMailAttachmentHash.containsKey(className)) {
          bRet = true;
        }
      } catch (Exception e) {
      }
    }
    return bRet;
  }



  /**
   * Same scheme as isLegalMailAttachment, but reads the IsFile list from the MetaDb.
   */
  public boolean isFile(SuperObjectClientBean clientBean) {
    boolean bRet = false;
    if (clientBean != null) {
      try {
        String className = clientBean.getClassName();
        className = className.toUpperCase();

        Hashtable isFileHash = new Hashtable();

        try {
          MetaDb metaDb = getMetaDbInstance();
          String[] sArray = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/IsFile");
          if (sArray != null) {
            int len = sArray.length;
            for (int i = 0; i < len; i++) {
              String s = sArray[i];
              if (s != null) {
                s = s.toUpperCase();
                if (!isFileHash.containsKey(s))
                  isFileHash.put(s, "");
              }
            }
          }
        } catch (MetaDbException e) {
          // gibt nicht
        }

        if (isFileHash.containsKey(className)) {
          bRet = true;
        }
      } catch (Exception e) {
      }
    }
    return bRet;
  }

  /**
   * While sessionId is still 1, the id comes straight from the "ROI_SEQUENCE" entity, whose handle
   * is cached in sequenceRemote. Afterwards ids are drawn through the session container.
   */
  public Long getSequenceId() throws java.lang.Exception {
    Long seqId = null;
    if (this.sessionId.longValue() == 1) {
      try {
        if (sequenceRemote == null) {
          RoiSequenceIdEntityHome rsieh = (RoiSequenceIdEntityHome) EJBHomeHolder.getHome("ejb/RoiSequenceIdEntity");
          DbRoiSequencePrimaryKey pk = new DbRoiSequencePrimaryKey();
          pk.setSequnceIdentifier("ROI_SEQUENCE");
          sequenceRemote = rsieh.findByPrimaryKey(pk);
        }
        seqId = sequenceRemote.getSequenceId(1L);
      } catch (Exception e) {
        ExceptionUtils.handleException(e);
      }
    } else
      seqId = getSystemSessionContainerAccessor().getSequenceId(this);
    return seqId;
  } // getSequenceId

  public Long getSequenceIdOld(Connection conn) throws java.lang.Exception {
    try {
      // Draws the "ROI_SEQUENCE" count from the OpenSymphony SequenceGenerator bean. Failures go
      // to the handler, and null is returned if the handler returns.
      SequenceGeneratorHome sgh = (SequenceGeneratorHome) EJBHomeHolder.getHome("SequenceGenerator");
      SequenceGenerator sg = sgh.create();
      return new Long(sg.getCount("ROI_SEQUENCE"));
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
      return null;
    }
  } // getSequenceIdOld

  public Long getSubSessionId() {
    return subSessionId;
  }

  public Long getSessionId() {
    return sessionId;
  }

  /**
   * Removes the container and session beans in that order, then clears the admin state. The
   * last-access times are set to -1 and the id goes back to 1. disconnected is set, so every later
   * isConnected reports NotConnected until init runs again.
   */
  public void disconnect() throws Exception {
    System.err.println("sessionController.disconnect(): " + this.sessionId + ", hashcode: " + this.hashCode());
    sessionContainer.remove();
    systemSessionRemote.remove();
    userIsInitialized = false;
    adminEnabled = false;
    adminEnabledCount = 0;

    lastAccessTimeTrue = -1;
    lastAccessTimeFalse = -1;

    sessionId = new Long(1);
    subSessionId = null;
    disconnected = true;
  } // disconnect

  public void registerDisconnectCallback(SessionDisconnectCallBack sdcb) throws Exception {
    // The callback is registered with the current container, so it is lost when reconnect creates
    // a new one.
    sessionContainer.registerDisconnectCallback(sdcb);
  }

  public void initTextIndex() throws Exception {
    // Allowed only for the "roi" user in admin mode. The folder /Administration/TextIndexIsInit
    // serves as a marker. It is created right after a successful initialization, so repeated calls
    // are rejected until the marker is deleted.
    if (isAdminEnabled() && getLoginUser().getName().equalsIgnoreCase("roi")) {
      FolderObjectClientBean focb = (FolderObjectClientBean) findGlobalObjectByPath("/Administration/TextIndexIsInit");
      if (focb == null) {
        getSystemSessionRemote().initTextIndex(this);
        FolderObjectClientBeanDefinition focbd = new FolderObjectClientBeanDefinition(this);
        focbd.setName("TextIndexIsInit");
        focbd.setAcl(getAclByName("Private"));
        focbd.setDescription("When this Object exists, the TextIndex is init");
        focbd.setAddToFolderOption((FolderObjectClientBean) findGlobalObjectByPath("/Administration"));
        createGlobalObject(focbd);
      } else // wenn das Object "IsInit" schon vorhanden ist, wurde der erste Init schon gemacht
      {
        ExceptionUtils.handleException("Textindex not init : delete before init : /Administration/TextIndexIsInit",
          "valdator.roi.remote.exception.TextindexNotInitBeforeDelete",
          ExceptionUtils.TEXTINDEXNOTINITBEFOREDELETE_CODE);
      }
    } else
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);

  }

  /**
   * Each call looks up the home and creates a new index bean. Failures go to the handler, and null
   * is returned if the handler returns.
   */
  private RoiIndexRemote getRoiIndexRemote() throws Exception {
    try {
      RoiIndexHome home = (RoiIndexHome) EJBHomeHolder.getHome("ejb/RoiIndex");
      return home.create();
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
      return null;
    }
  }

  private RoiIndexDBRemote getRoiIndexDBRemote() throws Exception {
    try {
      RoiIndexDBHome home = (RoiIndexDBHome) EJBHomeHolder.getHome("ejb/RoiIndexDB");

      return home.create();
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
      return null;
    }
  }

  public boolean buildIndex(int maxDocuments) throws Exception {
    System.err.println("buildIndex: adminEnabled: " + isAdminEnabled() + ", loginName: " + getLoginUser().getName() + ", sessionId: " + this.sessionId + ", hashCode: " + this.hashCode() + ", isInLogin: " + this.isInLogin);
    // Same rule as initTextIndex: only the "roi" user in admin mode. Otherwise false is returned
    // if the handler returns.
    if (isAdminEnabled() && getLoginUser().getName().equalsIgnoreCase("roi")) {
      return getRoiIndexRemote().buildIndex(this, maxDocuments);
    } else
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
    return false;
  }

  public void exportIndex() throws Exception {
    // Unlike buildIndex and optimize, these two calls have no admin check on this side.
    getRoiIndexRemote().exportIndex(this);
  }

  public void reopenIndexSearcher() throws Exception {
    getRoiIndexRemote().reopenIndexSearcher(this);
  }

  public boolean optimize() throws Exception {
    if (isAdminEnabled() && getLoginUser().getName().equalsIgnoreCase("roi")) {
      return getRoiIndexRemote().optimize(this);
    } else {
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
    }
    return false;
  }


  public boolean buildIndexDB(int maxDocuments) throws Exception {
    if (isAdminEnabled() && getLoginUser().getName().equalsIgnoreCase("roi")) {
      return getRoiIndexDBRemote().buildIndex(this, maxDocuments);
    } else
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
    return false;
  }

  public Vector indexSearch(String queryString, int maxSearchResult) throws Exception {
    return indexSearch(queryString, maxSearchResult, false);
  }

  /**
   * Runs the search inside a transaction. rth is set to null only after end succeeds, so the
   * finally block aborts only when begin, search or end failed. Abort errors are ignored, and the
   * original exception is rethrown.
   */
  public Vector indexSearch(String queryString, int maxSearchResult, boolean withInfo) throws Exception {
    Vector vRet = new Vector();

    RoiTransactionHandler rth = null;

    try {
      rth = new RoiTransactionHandler();
      rth.begin();

      vRet = getRoiIndexRemote().search(this, queryString, maxSearchResult, withInfo);

      rth.end();
      rth = null;

    } catch (Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null)
          rth.abort();
      } catch (Exception e) {
      }
    }

    return vRet;
  }

  public Hashtable getTextFromObject(String queryString, Hashtable tags) throws Exception {

    RoiTransactionHandler rth = null;
    Hashtable hRet = new Hashtable();

    // Same transaction pattern as indexSearch, but every error is swallowed. The caller then
    // receives an empty Hashtable.
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      hRet = getRoiIndexRemote().getTextFromObject(this, queryString, tags);
      rth.end();
      rth = null;
    } catch (Exception e) {
    } finally {
      try {
        if (rth != null)
          rth.abort();
      } catch (Exception e1) {
      }
    }

    return hRet;
  }

  public Hashtable getAllTableCount() throws Exception {
    return getSystemSessionRemote().getAllTableCount(this);
  }

  public SessionController getSessionController() throws java.lang.Exception {
    // A sub-session returns the controller it was created from. Every other controller returns
    // itself.
    return ((mainSessionController == null) ? this : mainSessionController);
  }


  public DirectoryUserObjectClientBean getDirectoryUserFromEmailAddress(String emailAddress) throws Exception {
    return getSystemSessionRemote().getDirectoryUserFromEmailAddress(this, emailAddress);
  }


  public EmailUserProfileObjectClientBean getEmailAddressFromUser(DirectoryUserObjectClientBean user) throws Exception {
    // The first e-mail profile owned by the user, or null when the user has none.
    SuperObjectClientBean[] profiles = getSuperObjectByAttribute(this,
      GlobalObjectClientBean.OWNER_ATTRIBUTE,
      user,
      false,
      getClassObject(EmailUserProfileObjectClientBean.CLASS_NAME));
    if (profiles != null)
      return (EmailUserProfileObjectClientBean) profiles[0];
    return null;
  }

  public boolean isObjectExistant(String className, String name) throws Exception {

    return getSystemSessionRemote().isObjectExistant(this, className, name);

  }

  public GlobalObjectClientBean[] getMyDeletedObjects() throws Exception {
    return getSystemSessionRemote().getMyDeletedObjects(this);
  }

  public GlobalObjectClientBean[] getAllDeletedObjects() throws Exception {
    return getSystemSessionRemote().getAllDeletedObjects(this);
  }


  // liefert -2 bei fehler im Call
  // liefert aber die nur anzahl der zu indizierenden Dokumente

  public int getIndexCounter() throws java.rmi.RemoteException, java.lang.Exception {
    // Admin-only. Non-admins get NoAccess.
    if (isAdminEnabled()) {
      return getSystemSessionRemote().getIndexCounter(this);
    } else
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAccess",
        ExceptionUtils.NOACCESS_CODE);
    return -2;
  }

  /*
   * liefert -1, wenn kein freier Platz ermittelt werden kann,
   * sonst den freien Platz
   */

  public long getFreeDBSize() throws java.lang.Exception {
    long lFreeDBSize = -1L;

    // Admin-only like getIndexCounter. The -1 default is reached only when the handler returns.
    if (isAdminEnabled()) {
      return getSystemSessionRemote().getFreeDBSize(this);
    } else
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAccess",
        ExceptionUtils.NOACCESS_CODE);
    return lFreeDBSize;
  }

  public long getDBSize() throws java.lang.Exception {
    return getSystemSessionRemote().getDbSize(this);
  }

  /*
   * Reads the configured total database size from the MetaDb, -1 if it is not available.
   */
  public long getTotalDbSize() throws java.lang.Exception {
    // Reads the first value of the MetaDb property. Any Throwable, whether a missing property, an
    // empty array or a non-numeric value, leaves -1.
    long totalSize = -1;
    try {
      MetaDb metaDb = getMetaDbInstance();
      String s = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/dbsettings/TotalDbSize")[0];
      totalSize = Long.parseLong(s);
    } catch (Throwable t) {
      // nothing
    }
    return totalSize;
  }

  public AssociatedGroupOfDirectoryObject[] getAssociatedGroupOfDirectoryObject(DirectoryObjectClientBean directoryObject,
                                                                                int depth,
                                                                                boolean unique)
    throws Exception {
    return getSystemSessionRemote().getAssociatedGroupOfDirectoryObject(this, directoryObject, depth, unique);
  }

  public AccessControlListObjectClientBean[] getAssociatedAclsOfDirectoryUser(DirectoryUserObjectClientBean directoryUserObject)
    throws Exception {
    AccessControlListObjectClientBean[] acls = null;
    // Only admin sessions may list a user's ACLs. The group variant below follows the same rule.
    if (isAdminEnabled())
      acls = getSystemSessionRemote().getAssociatedAclsOfDirectoryUser(this, directoryUserObject);
    else
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAccess",
        ExceptionUtils.NOACCESS_CODE);
    return acls;
  }

  public AccessControlListObjectClientBean[] getAssociatedAclsOfDirectoryGroup(DirectoryGroupObjectClientBean directoryGroupObject,
                                                                               boolean directOnly)
    throws Exception {
    AccessControlListObjectClientBean[] acls = null;
    if (isAdminEnabled())
      acls = getSystemSessionRemote().getAssociatedAclsOfDirectoryGroup(this, directoryGroupObject, directOnly);
    else
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAccess",
        ExceptionUtils.NOACCESS_CODE);
    return acls;
  }


  public CredentialObject getCredential() {
    return credential;
  }

  /**
   * Every call asks GenericCache for the cache named "RoiSessionIdHolderCache" with the same
   * arguments. init and isConnected store controllers there under their session id.
   */
  private static GenericCache getSessionCache() {
    return GenericCache.getInstance("RoiSessionIdHolderCache",
                                    Integer.MAX_VALUE,
                                    SESSION_CACHE_TIMEOUT,
                                    SESSION_CACHE_TIMEOUT);
  }

  public static SessionController getSessionControllerById(Long sessId) {
    // Returns whatever the session cache holds for the id, or null if the cache has no entry for
    // it.
    return (SessionController) getSessionCache().get(sessId);
  }

  public MetaDb getMetaDbInstance() throws MetaDbException {
    // The first call opens the MetaDb with the credential and this controller and remembers its
    // session key. A later rebuild, for example after deserialization when the transient metaDb is
    // null, reuses that key instead. reconnect clears both, so a fresh key is taken.
    if (metaDb == null) {
      MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
      mdbEnv.setParameter("userName", credential.getUserName());
      mdbEnv.setParameter("passWord", credential.getPassWord());
      if (metaDbSessionKey == null) {
        mdbEnv.setParameter("sessionController", this);
        metaDb = MetaDb.getInstance(mdbEnv);
        metaDbSessionKey = metaDb.getSessionKey();
      } else {
        mdbEnv.setSessionKey(metaDbSessionKey);
        metaDb = MetaDb.getInstance(mdbEnv);
      }
    }
    return metaDb;
  }

  public String getWebServiceSessionId() {
    // The id is "WSSID_" plus the session id, for example session 4711 gives "WSSID_4711". A bean
    // pointing to this controller is added only when the id is not cached yet.
    String wsSessionId = "WSSID_" + getSessionId();
    GenericCache cache = GenericCache.getInstance("WebServiceSessions", 10000, 5000, 600000);
    if (!cache.contains(wsSessionId)) {
      WebServiceSessionBean wsBean = new WebServiceSessionBean();
      wsBean.setWsSessionId(wsSessionId);
      wsBean.setAttribute("SessionController", this);
      cache.put(wsSessionId, wsBean);
    }

    return wsSessionId;
  }

  public static SessionController getWebServiceSessionController(String wsSessionId) throws Exception {
    SessionController sessionController = null;
    GenericCache cache = GenericCache.getInstance("WebServiceSessions", 10000, 5000, 600000);
    // Returns null when the id is not in the web-service cache.
    if (cache.contains(wsSessionId)) {
      WebServiceSessionBean wsBean = (WebServiceSessionBean) cache.get(wsSessionId);
      sessionController = (SessionController) wsBean.getAttribute("SessionController");
    }
    return sessionController;
  }

  public static WebServiceSessionBean getWsSessionBean(String wsSessionId) throws Exception {
    GenericCache cache = GenericCache.getInstance("WebServiceSessions", 10000, 5000, 600000);
    if (cache.contains(wsSessionId)) {
      return (WebServiceSessionBean) cache.get(wsSessionId);
    }
    return null;
  }

  public void setWebServiceSessionController(WebServiceSessionBean wsBean) throws Exception {
    GenericCache cache = GenericCache.getInstance("WebServiceSessions", 10000, 5000, 600000);
    // The bean is cached only if its id is new. The controller attribute is then set on the passed
    // bean, even when a different bean is already cached under that id.
    if (!cache.contains(wsBean.getWsSessionId())) {
      cache.put(wsBean.getWsSessionId(), wsBean);
    }
    wsBean.setAttribute("SessionController", this);
  }

  public String[] getMetaDbChangedIds() {
    try {
      // Uses getInstance, so a handler is created for this session if none exists. Errors are
      // printed, and null is returned.
      MetaDbCacheHandler cacheHandler = MetaDbCacheHandler.getInstance(this);
      return cacheHandler.getChangedProperty();
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }

  public void setCheckAccessUser(DirectoryObjectClientBean user) {
    checkAccessUser = user;
  }

  public DirectoryObjectClientBean getCheckAccessUser() {
    return checkAccessUser;
  }

  public void updateFirstAssociatedAclRelation(GlobalObjectClientBean offsetForParentClientBean,
                                               GlobalObjectClientBean clientBean,
                                               AccessControlListObjectClientBean newAcl,
                                               GlobalObjectClientBean doNotCheckClientBean) throws RemoteException, Exception {
    isConnected();
    systemSessionRemote.updateFirstAssociatedAclRelation(this, offsetForParentClientBean, clientBean, newAcl, doNotCheckClientBean);
  }

  public SessionInfoObjectClientBean getSessionInfoObject() throws Exception {
    Long sessionId = getSessionId();
    return getSessionInfoObject(sessionId);
  }

  public SessionInfoObjectClientBean getSessionInfoObject(Long sessionId) throws Exception {
    SessionInfoObjectClientBean sessionInfo = null;
    // Admins may read any session's info object. Other sessions may read only their own, looked up
    // by SISESSIONID. The first match wins, and null is returned if none exists.
    if (isAdminEnabled() || (sessionId.longValue() == getSessionId().longValue())) {
      SuperObjectClientBean[] sessionInfoInternal = getSuperObjectByAttribute(this,
        "SISESSIONID", sessionId, false,
        getClassObject(SessionInfoObjectClientBean.CLASS_NAME));
      if (sessionInfoInternal != null)
        sessionInfo = (SessionInfoObjectClientBean) sessionInfoInternal[0];
    } else {
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
    }
    return sessionInfo;
  }

  /**
   * Records login user, session id, login and access time, active flag, and the module, client, IP
   * and MAC values when present. A missing module info only prints a stack trace. The flag set at
   * the end enables updateSessionInfoBeanDate.
   */
  private SessionInfoObjectClientBean createSessionInfoObject(SessionController sessionController,
                                                              CredentialObject credentialObject) throws Exception {
    SessionInfoObjectClientBean sessionInfo = null;
    SessionInfoObjectClientBeanDefinition def = new SessionInfoObjectClientBeanDefinition(sessionController);
    def.setSiLoginUser(sessionController.getLoginUser());
    def.setSiSessionId(sessionController.getSessionId());
    def.setSiLoginDate(new Date());
    def.setSiLastAccessDate(new Date());
    def.setSiActive(true);
    if (credentialObject.getModulInfo() != null)
      def.setSiModulInfo(credentialObject.getModulInfo());
    else {
      Exception e = new Exception("Dieser Login hat noch keine ModulInfo");
      e.printStackTrace(System.err);
    }
    if (credentialObject.getClientInfo() != null)
      def.setSiClientInfo(credentialObject.getClientInfo());
    if (credentialObject.getIp() != null)
      def.setSiIp(credentialObject.getIp());
    if (credentialObject.getMac() != null)
      def.setSiMac(credentialObject.getMac());

    sessionInfo = (SessionInfoObjectClientBean) sessionController.createInternalObject(def);
    isSessionInfoCreated = true;
    return sessionInfo;
  }

  private void updateSessionInfoBeanDate() throws Exception {
    if (isSessionInfoCreated) {
      SessionInfoObjectClientBean sessionInfo = getSessionInfoObject();
      if (sessionInfo != null) {
        Date d = new Date();
        // Publishes an update request only when the stored last-access date is older than the
        // check interval. Example: with an interval of 60000 and a last access 90 s ago, an event
        // carrying the info object's id is sent to the updateSessionInfoListener topic.
        if ((d.getTime() - sessionInfo.getSiLastAccessDate().getTime()) > isContainerConnectedInterval) {
          MessageUtils mu = new MessageUtils();
          MessageBean mb = new MessageBean();
          mb.setObjectProperty("value", sessionInfo.getId());
          mb.setObjectProperty("eventType", "updateSessionInfoListener");
          mu.publishToTopic("updateSessionInfoListener", mb, false);
        }
      }
    }
  }

  public SessionInfoObjectClientBean[] getSessionInfoObjects() throws Exception {
    SessionInfoObjectClientBean[] sessionInfos = null;
    if (isAdminEnabled() || (sessionId.longValue() == getSessionId().longValue())) {

    } else {
      ExceptionUtils.handleException("You need admin access",
        "valdator.roi.remote.exception.NoAdminAccess",
        ExceptionUtils.NOADMINACCESS_CODE);
    }
    return sessionInfos;
  }

  public boolean existGlobalObjectById(Long id) throws Exception {

    return getSystemSessionRemote().existGlobalObjectById(this, id);

  }

  public void reInitStartup() throws java.lang.Exception {
    getSystemSessionRemote().reInitStartup();
  }

  public Date getDeleteObjectsExpirationDate(GlobalObjectClientBean globalObject) throws Exception {
    return getDeleteObjectsExpirationDate(globalObject, DELETEOBJECTSEXPIRATIONTIMEMETADBPATH);
  }

  /**
   * The expiry is read in hours from metaDbPath, falling back to the default path and then to 168
   * hours. If the MetaDb cannot be opened, myMetaDb stays null, the fallback fails, and 168 is
   * used. Example: 24 hours gives now plus 24 * 3600 * 1000 = 86,400,000 ms.
   */
  public Date getDeleteObjectsExpirationDate(GlobalObjectClientBean globalObject,
                                             String metaDbPath) throws Exception {
    Date expirationDate = null;
    MetaDb myMetaDb = null;
    long expireTime = 168L; // 7 Tage als Default, in Stunden
    try {
      myMetaDb = getMetaDbInstance();
      expireTime = new Long(myMetaDb.getSimplePropertyValue(metaDbPath)[0]);
    } catch (Throwable e) {
      try {
        // Versuch auf den Defaultwert zu gehen, falls der spezifische nicht vorhanden
        expireTime = new Long(myMetaDb.getSimplePropertyValue(DELETEOBJECTSEXPIRATIONTIMEMETADBPATH)[0]);
      } catch (Throwable e1) {
        // nix sagen
      }
    }
    expirationDate = new Date(System.currentTimeMillis() + ((expireTime * 60L * 60L) * 1000L));
    return expirationDate;
  }

  /**
   * On the first call where the login user is named "roi", that fact is recorded. Lookup errors
   * are ignored, so this also works before a user is known. Then the flag is set and the counter
   * is incremented.
   */
  private void setAdminEnabled(boolean b) {
    try {
      if (!userIsAdminSet) {
        String lName = null;
        try {
          lName = getLoginUser().getName();
        } catch (Exception e) {
          // ignore
        }
        if (lName != null && lName.equalsIgnoreCase("roi")) {
          userIsAdminSet = true;
          userIsAdmin = true;
        }
      }
    } catch (Exception e) {
      // nix
    }

    adminEnabled = b;

    adminEnabledCount++;
  }

  public boolean getDoNotEA() {
    return doNotEA;
  }

  /**
   * Read back through getDoNotEA. This class does not use the flag itself.
   */
  public void setDoNotEA(boolean doNotEA) {
    this.doNotEA = doNotEA;
  }

  public boolean getReadOnlyMode() {
    return readOnlyMode;
  }

  public void setReadOnlyMode(boolean readOnlyMode) {
    this.readOnlyMode = readOnlyMode;
  }

  public Hashtable getNetworkAccessSettings() {
    return networkAccessSettings;
  }

  /**
   * Stored as given. This class only holds and returns the table.
   */
  public void setNetworkAccessSettings(Hashtable networkAccessSettings) {
    this.networkAccessSettings = networkAccessSettings;
  }
}

/*
 * Applies each item of a parsed ParserObject to the repository reached through a
 * SessionController, picking the action by the item's runtime type. Class items either create a
 * new class definition and then generate Java sources from template folders, or add attributes to
 * an existing class. Other items create or update users and object instances, copy objects, warm
 * the meta database cache, or send XML jobs to remote web services inside one transaction per
 * server. Items are handled strictly in list order, so later items can depend on classes, users or
 * objects made by earlier ones. One savepoint table and one variable table are shared by all
 * object-instance items of a single create call.
 */
package valdator.roi.parser.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.AbortTransactionRequestBean;
import valdator.ngos.dynawebservices.client.beans.BeginTransactionRequestBean;
import valdator.ngos.dynawebservices.client.beans.EndTransactionRequestBean;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AttributeObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;
import valdator.roi.metadb.common.MetaDbGlobalCacheHandler;
import valdator.roi.metadb.common.MetaDbUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only the session and an optional current folder, so one instance can run several create
 * calls; each call starts with fresh savepoint and variable tables.
 */
public class CreateRoiObjectsFromParseObject {

  /**
   * Repository folder whose copy becomes the ejb part of each generated source tree.
   */
  private String ADMINPATH_OFFSET = "/Administration/RoiCreateJavaObjects/RoiSourceTemplates/ejb";
  /**
   * Output root: each class gets its own subfolder here, named after the class, and all generated
   * files live below it.
   */
  private String ADMINSAVEPATH_OFFSET = "/Administration/RoiCreateJavaObjects/CreateJavaClasses";
  /**
   * Repository folder whose copy becomes the sync part of the generated source tree.
   */
  private String ADMINPATH_SYNC_OFFSET = "/Administration/RoiCreateJavaObjects/RoiSourceTemplates/sync";

  /**
   * Template token for the class name. It is replaced both in file names and in file contents. The
   * closing brace keeps it from matching inside ${ClassNameTable}.
   */
  private String CLASSNAME_ATTRIBUTE = "${ClassName}";
  /**
   * Token in the ClientBean template that receives the generated setters and getters.
   */
  private String ATTRIBUTESCLIENTBEAN_ATTRIBUTE = "${AttributesClientBean}";
  /**
   * Token in the ClientBeanDefinition template that receives the generated setters.
   */
  private String ATTRIBUTESCLIENTBEANDEFINITION_ATTRIBUTE = "${AttributesClientBeanDefinition}";
  /**
   * Token replaced with the superclass name exactly as the ClassObject gives it, without
   * upper-casing.
   */
  private String EXTENDEDCLASSNAME_ATTRIBUTE = "${ExtendClassName}";
  /**
   * Token replaced with the upper-cased class name.
   */
  private String CLASSNAMETABLE_ATTRIBUTE = "${ClassNameTable}";
  /**
   * Token replaced with the package offset; source generation only happens when this offset is
   * non-null.
   */
  private String PACKAGEOFFSET_ATTRIBUTE = "${PackageOffset}";

  /**
   * Line separator used in the generated code fragments, independent of the platform.
   */
  private String NEWLINE = "\n";

  /**
   * Placeholder for a qualifier before the attribute constant in generated setters. It is removed
   * for the ClientBean and becomes "<ClassName>ClientBean." for the ClientBeanDefinition.
   */
  private String CLIENTBEANREF = "${ClientBeanRef}";
  /**
   * Placeholder for the Java type in generated setters and getters, filled from the attribute's
   * data type.
   */
  private String DATATYPE = "${DATATYPE}";
  /**
   * Placeholder for the accessor call a generated getter makes on the attribute value.
   */
  private String GETDATATYPE = "${GETDATATYPE}";
  /**
   * Token in the ClientBean template that receives the generated attribute-name constants.
   */
  private String ATTRIBUTEDEFINITION = "${AttributeDefinition}";

  /**
   * Used for every repository lookup, create, update and copy in this class, and handed on to
   * UserManager and CreateOrUpdateRoiObjectInstance.
   */
  private SessionController sessionController = null;
  /**
   * Base folder for relative paths in copy items, also passed to CreateOrUpdateRoiObjectInstance.
   * It stays null with the one-argument constructor, and then relative copy paths throw.
   */
  private FolderObjectClientBean actFolder = null;

  /**
   * Use this constructor when the script contains relative copy paths or instance items that need
   * a current folder.
   */
  public CreateRoiObjectsFromParseObject(SessionController _sessionController, FolderObjectClientBean _actFolder) {
    this.sessionController = _sessionController;
    this.actFolder = _actFolder;
  }

  /**
   * Leaves the current folder null, so copy items must use absolute paths beginning with "/".
   */
  public CreateRoiObjectsFromParseObject(SessionController _sessionController) {
    this.sessionController = _sessionController;
  }

  /**
   * Walks the items by index and dispatches on type in the order tested. Items of any other type
   * are skipped without notice. A null ParserObject gives an empty vector. The returned vector is
   * handed only to CreateOrUpdateRoiObjectInstance, so it holds whatever those calls add and stays
   * empty if the script has no instance items.
   */
  public Vector create(ParserObject po) throws Exception {
    Vector returnVector = new Vector();
    if (po != null) {
      // Created once per call, not per item, so every instance item in this script sees the
      // entries that earlier instance items stored.
      Hashtable savepoint = new Hashtable();
      Hashtable internalVariables = new Hashtable();
      int len = po.size();
      for (int i = 0; i < len; i++) {
        Object o = po.getParserObject(i);
        if (o instanceof ClassObject) {
          ClassObject co = (ClassObject) o;
          // The update flag chooses between defining a new class and adding attributes to an
          // existing one. Sources are generated only for new classes.
          if (!co.getUpdate()) {
            // Runs outside the try, so a failure here, such as a missing superclass, aborts the
            // whole script. Source generation below is attempted only after the class was created.
            createNewClassObject(co);
            try {
              createJavaObjects(co);
              // Runs after createJavaObjects because it does not clear the output folder itself
              // and depends on that step having cleared it. If the ejb step throws, the sync step
              // is skipped as well.
              createJavaObjectsForSync(co);
            } catch (Exception e) {
              // Failures in source generation are only logged, so a missing template or file does
              // not stop the script.
              System.err.println("INFO : ---- Keine Source erzeugt f\u00fcr Object " + co.getName());
            }
          } else {
            updateClassObject(co);
          }
        } else if (o instanceof ParseXmlServiceObject) {
          parseXmlService((ParseXmlServiceObject) o);
        } else if (o instanceof UserManagerBean) {
          UserManagerBean userManagerBean = (UserManagerBean) o;
          // A null update-from user name means the bean describes a new user. Otherwise that
          // existing user is looked up and updated from the bean.
          if (userManagerBean.getMakeUpdateFromUserName() == null) {
            UserManager um = new UserManager(sessionController);
            um.create(userManagerBean);
          } else {
            DirectoryUserObjectClientBean du = sessionController.getUserByName(userManagerBean
                .getMakeUpdateFromUserName());
            UserManager um = new UserManager(sessionController);
            um.update(userManagerBean, du);
          }
        } else if (o instanceof RoiXMLObject) {
          RoiXMLObject rxo = (RoiXMLObject) o;
          // A new instance per item, but the savepoint, return vector and variable table passed in
          // are shared by all items of this call.
          CreateOrUpdateRoiObjectInstance couri = new CreateOrUpdateRoiObjectInstance(sessionController, actFolder);
          couri.createOrUpdate(rxo, savepoint, returnVector, internalVariables);

        } else if (o instanceof CopyObjectBean) {
          try {
            CopyObjectBean cob = (CopyObjectBean) o;
            copyObject(cob);
          } catch (Throwable t) {
            StringUtils su = new StringUtils();
            // Wraps any Throwable, including Errors, into an Exception carrying the full text of
            // the original, so the script stops at the first failed copy.
            throw new Exception("Error in CopyObject" + "\n:" + su.exceptionToString(t));
          }

        } else if (o instanceof MetaDbBean) {
          try {
            MetaDbBean mdbb = (MetaDbBean) o;
            doMetaDb(mdbb);
          } catch (Throwable t) {
            StringUtils su = new StringUtils();
            // Same wrapping as for copy items: a failure in meta database handling stops the
            // script.
            throw new Exception("Error in MetaDbBean" + "\n:" + su.exceptionToString(t));
          }
        }
      }
    }
    return returnVector;
  }

  /**
   * Resolves both paths, checks that the source exists and the destination does not, looks up the
   * optional ACL, owner and creator, then copies the source with a definition that places it under
   * the destination's parent folder with the destination's last path segment as name. Every check
   * that fails throws before anything is copied.
   */
  private void copyObject(CopyObjectBean cob) throws Exception {

    String sourceObject = cob.getSourceObject();
    String destinationObject = cob.getDestinationObject();

    if (sourceObject == null) {
      throw new Exception("Error in CopyObject" + "\n: no SourceObject define");
    }
    if (destinationObject == null) {
      throw new Exception("Error in CopyObject" + "\n: no DestinationObject define");
    }
    // Paths without a leading "/" are relative to the current folder. For example, "./docs/a" with
    // a current folder path of "/Root" becomes "/Root/docs/a", and "docs/a" gives the same result.
    if (!sourceObject.startsWith("/")) {
      if (sourceObject.startsWith("./")) {
        sourceObject = sourceObject.substring(2);
      }
      if (actFolder == null) {
        throw new Exception("no rootfolder for sourceObject define");
      }
      sourceObject = actFolder.getAnyFolderPath() + "/" + sourceObject;
    }
    if (!destinationObject.startsWith("/")) {
      if (destinationObject.startsWith("./")) {
        destinationObject = destinationObject.substring(2);
      }
      if (actFolder == null) {
        throw new Exception("no rootfolder for destinationObject define");
      }
      destinationObject = actFolder.getAnyFolderPath() + "/" + destinationObject;
    }

    GlobalObjectClientBean sourceGocb = sessionController.findGlobalObjectByPath(sourceObject);
    if (sourceGocb != null) {
      GlobalObjectClientBean destinationGocb = sessionController.findGlobalObjectByPath(destinationObject);
      if (destinationGocb == null) {
        DirectoryUserObjectClientBean owner = null;
        DirectoryUserObjectClientBean creator = null;
        AccessControlListObjectClientBean acl = null;

        // All three lookups run before the copy, so an unknown ACL, owner or creator name stops
        // the copy with nothing changed. A null name simply keeps that attribute as the copy would
        // produce it.
        if (cob.getAcl() != null) {
          acl = sessionController.getAclByName(cob.getAcl());
          if (acl == null) {
            throw new Exception("Error in CopyObject" + "\n: no Acl " + "\"" + cob.getAcl() + "\"" + " not found");
          }
        }
        if (cob.getOwner() != null) {
          owner = sessionController.getUserByName(cob.getOwner());
          if (owner == null) {
            throw new Exception("Error in CopyObject" + "\n: no Owner " + "\"" + cob.getOwner() + "\"" + " not found");
          }
        }
        if (cob.getCreator() != null) {
          creator = sessionController.getUserByName(cob.getCreator());
          if (creator == null) {
            throw new Exception("Error in CopyObject" + "\n: no Creator " + "\"" + cob.getCreator() + "\"" + " not found");
          }
        }

        // Splits at the last "/": "/Root/docs/a" gives parent "/Root/docs" and name "a". The
        // parent must already exist; it is not created here.
        String parent = destinationObject.substring(0, destinationObject.lastIndexOf("/"));
        FolderObjectClientBean parentFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(parent);
        if (parentFolder != null) {
          String name = destinationObject.substring(destinationObject.lastIndexOf("/") + 1);
          // The source's own definition is the starting point, so every attribute not overridden
          // below comes from the source.
          SuperObjectClientBeanDefinition def = sourceGocb.getDefinition(sessionController);
          def.setSystemOption("addToFolder", parentFolder);
          def.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(name));
          // Collects the names of the attributes set explicitly here, so they can be passed to the
          // copy as the "leaveAttributesByCopy" system option.
          Vector vLeafAttributesByCopy = new Vector();
          if (acl != null) {
            def.setAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE, AttributeValue.newAttributeValueObject(acl));
            vLeafAttributesByCopy.addElement(GlobalObjectClientBean.ACL_ATTRIBUTE);
          }
          if (owner != null) {
            def.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, AttributeValue.newAttributeValueObject(owner));
            vLeafAttributesByCopy.addElement(GlobalObjectClientBean.OWNER_ATTRIBUTE);
          }
          if (creator != null) {
            def.setAttribute(GlobalObjectClientBean.CREATOR_ATTRIBUTE, AttributeValue.newAttributeValueObject(creator));
            vLeafAttributesByCopy.addElement(GlobalObjectClientBean.CREATOR_ATTRIBUTE);
          }
          int lenV = vLeafAttributesByCopy.size();
          // The option is set only when at least one of ACL, owner or creator was given, and its
          // array keeps the order ACL, owner, creator.
          if (lenV > 0) {
            String[] sLeafeAttributesByCopy = new String[lenV];
            for (int k = 0; k < lenV; k++) {
              sLeafeAttributesByCopy[k] = (String) vLeafAttributesByCopy.elementAt(k);
            }
            def.setSystemOption("leaveAttributesByCopy", sLeafeAttributesByCopy);
          }
          sourceGocb.copy(def);
          return;
        } else {
          throw new Exception("Error in CopyObject" + "\n: no DestinationObject Parent " + "\"" + parent + "\""
              + " not exists");
        }
      } else {
        throw new Exception("Error in CopyObject" + "\n: DestinationObject " + "\"" + destinationObject + "\""
            + " exists");
      }
    } else {
      throw new Exception("Error in CopyObject" + "\n: no SourceObject " + "\"" + sourceObject + "\"" + " not found");
    }
  }

  /**
   * Acts only when the warm-up flag is set; any other MetaDbBean does nothing.
   */
  private void doMetaDb(MetaDbBean mdbb) throws Exception {

    MetaDbUtils metaDbUtils = new MetaDbUtils(sessionController);
    MetaDbGlobalCacheHandler cacheHandler = MetaDbGlobalCacheHandler.getInstance();

    if (mdbb.getWarmupMetaDb()) {
      // Clearing the whole global cache first makes the warm-up rebuild the structure from the
      // current database instead of keeping stale entries.
      cacheHandler.invalidateCompleteCache();
      metaDbUtils.warmupMetaDbStructur(metaDbUtils);
    }

  }

  /**
   * For each server it logs in, begins a transaction and sends every job as a parse request, so
   * each server receives all jobs in its own transaction. Only after every server has run all jobs
   * are the transactions ended and the sessions logged out. Any failure turns into an Exception,
   * and the finally block then aborts the transactions of servers not yet ended. Missing or empty
   * server or job lists are reported before anything is sent.
   */
  private void parseXmlService(ParseXmlServiceObject serviceObject) throws Exception {

    Vector servers = serviceObject.getServers();
    Vector jobs = serviceObject.getJobs();

    // Maps the web service session id to its server bean. Only servers that logged in and began a
    // transaction are put here, so only those are ended or aborted later.
    Hashtable hServers = new Hashtable();
    StringUtils su = new StringUtils();

    DynaWebservicesCall wsCall = new DynaWebservicesCall();

    if (servers != null && jobs != null && servers.size() > 0 && jobs.size() > 0) {

      try {
        int len = servers.size();

        for (int i = 0; i < len; i++) {

          ParseXmlServerBean server = (ParseXmlServerBean) servers.elementAt(i);

          LoginRequestBean loginRequestBean = new LoginRequestBean();
          loginRequestBean.setUserName(server.getUsername());
          loginRequestBean.setPassWord(server.getPassword());

          LoginResponseBean loginResponseBean = (LoginResponseBean) wsCall.callStaticService(null, "StaticNgOsService",
              "login", server.getUrl(),
              LoginResponseBean.class, loginRequestBean);

          // Checked before the connected flag is read: a response carrying an error key throws at
          // once.
          checkResponseError(loginResponseBean);

          // A login that returns without an error key but not connected is skipped silently. That
          // server gets no transaction and no jobs.
          if (loginResponseBean.getConnected()) {
            System.err.println("Login is ok.");
            String wsSessionId = loginResponseBean.getWsSessionId();

            BeginTransactionRequestBean beginTransactionRequestBean = new BeginTransactionRequestBean();
            beginTransactionRequestBean.setTransactionTimeout(server.getTransactionTimeout());

            TransactionResponseBean transactionResponseBean = (TransactionResponseBean) wsCall
                .callStaticService(
                    wsSessionId,
                    "NgOSSystemService",
                    "beginTransaction",
                    server.getUrl(),
                    TransactionResponseBean.class, beginTransactionRequestBean);

            checkResponseError(transactionResponseBean);
            String transactionId = transactionResponseBean.getTransactionId();

            System.err.println("do Job : ");
            System.err.println("TransactionId : " + transactionId);
            // Kept on the server bean because the end and abort phases look the transaction up
            // from there rather than from local variables.
            server.setTransactionId(transactionId);
            server.setLoginResponseBean(loginResponseBean);

            hServers.put(wsSessionId, server);

            int lenJ = jobs.size();

            for (int x = 0; x < lenJ; x++) {

              // Each job string is trimmed before being sent as the inner XML of the parse
              // request.
              String xml = su.strTrim((String) jobs.elementAt(x));
              ParseXMLRequestBean parseXMLRequestBean = new ParseXMLRequestBean();
              parseXMLRequestBean.setInnerXML(xml);

              ParseXMLResponseBean parseXMLResponseBean = (ParseXMLResponseBean) wsCall.callStaticService(wsSessionId,
                  "NgOSParseXmlService", "parse", server.getUrl(),
                  ParseXMLResponseBean.class, parseXMLRequestBean);

              // The first job that returns an error key stops all remaining jobs and servers; the
              // finally block then aborts every transaction already begun.
              checkResponseError(parseXMLResponseBean);

            }
          }
        }
        // Commit phase, reached only if all jobs on all servers succeeded. The transactions are
        // ended one server after another in the table's iteration order, so a failure here leaves
        // the earlier servers committed and the later ones to be aborted.
        Enumeration enumT = hServers.keys();
        while (enumT.hasMoreElements()) {
          String wsSessionId = (String) enumT.nextElement();
          ParseXmlServerBean server = (ParseXmlServerBean) hServers.get(wsSessionId);

          System.err.println("Logout : " + server.getUrl());
          System.err.println("TransactionId : " + server.getTransactionId());

          EndTransactionRequestBean endTransactionRequestBean = new EndTransactionRequestBean();
          endTransactionRequestBean.setTransactionId(server.getTransactionId());

          // The session id comes from the stored login response, which is the same value as the
          // table key.
          TransactionResponseBean responseBean = (TransactionResponseBean) wsCall.callStaticService(server
              .getLoginResponseBean().getWsSessionId(), "NgOSSystemService", "endTransaction", server.getUrl(),
              TransactionResponseBean.class, endTransactionRequestBean);

          checkResponseError(responseBean);

          LogoutRequestBean logoutRequestBean = new LogoutRequestBean();

          LogoutResponseBean logoutResponseBean = (LogoutResponseBean) wsCall.callStaticService(server
              .getLoginResponseBean().getWsSessionId(), "StaticNgOsService", "logout", server.getUrl(),
              LogoutResponseBean.class, logoutRequestBean);

          checkResponseError(logoutResponseBean);
          // a cleared url marks the transaction as ended, so it is not aborted below
          server.setUrl(null);
        }
      } catch (Throwable t) {
        // Every Throwable, including a checked error from a response, becomes a plain Exception
        // holding the full text of the original.
        String error = su.exceptionToString(t);
        throw new Exception(error);
      } finally {
        // Runs after success and after failure alike. After success every server's url has been
        // cleared, so nothing is aborted.
        Enumeration enumT = hServers.keys();
        while (enumT.hasMoreElements()) {
          String wsSessionId = (String) enumT.nextElement();
          ParseXmlServerBean server = (ParseXmlServerBean) hServers.get(wsSessionId);

          // Also logs servers whose url is already null, so "Abort : null" marks a server that was
          // committed normally.
          System.err.println("Abort : " + server.getUrl());

          if (server.getUrl() != null) {
            try {
              AbortTransactionRequestBean abortTransactionRequestBean = new AbortTransactionRequestBean();
              abortTransactionRequestBean.setTransactionId(server.getTransactionId());

              TransactionResponseBean responseBean = (TransactionResponseBean) wsCall.callStaticService(server
                  .getLoginResponseBean().getWsSessionId(), "NgOSSystemService", "abortTransaction", server.getUrl(),
                  TransactionResponseBean.class, abortTransactionRequestBean);

              checkResponseError(responseBean);

              LogoutRequestBean logoutRequestBean = new LogoutRequestBean();

              LogoutResponseBean logoutResponseBean = (LogoutResponseBean) wsCall.callStaticService(server
                  .getLoginResponseBean().getWsSessionId(), "StaticNgOsService", "logout", server.getUrl(),
                  LogoutResponseBean.class, logoutRequestBean);

              checkResponseError(logoutResponseBean);
            } catch (Throwable t) {
              // errors while aborting are ignored
            }
          }
        }
      }
    } else {
      // Reached when either list is null or empty. The branches pick the message: both missing,
      // only servers missing, or only jobs missing.
      if ((servers == null || servers != null && servers.size() == 0)
          && (jobs == null || jobs != null && jobs.size() == 0)) {
        throw new Exception("Error in parseXmlService : no server and no job define " + "\n"
            + "(Check the Tags : <Servers><Server>..</Server><Server>..</Server> ...</Servers>)" + "\n"
            + "(Check the Tags : <Jobs><Job>..</Job><Job>..</Job> ...</Jobs>)" + "\n");
      } else if (servers == null || servers != null && servers.size() == 0) {
        throw new Exception("Error in parseXmlService : no server define " + "\n"
            + "(Check the Tags : <Servers><Server>..</Server><Server>..</Server> ...</Servers>)" + "\n");
      } else if (jobs == null || jobs != null && jobs.size() == 0) {
        throw new Exception("Error in parseXmlService : no job define " + "\n"
            + "(Check the Tags : <Jobs><Job>..</Job><Job>..</Job> ...</Jobs>)" + "\n");
      }
    }
  }

  /**
   * Treats any non-null error key as failure. The message names the response class and includes
   * the log error, is printed to the error stream and then thrown.
   */
  private void checkResponseError(DynaGenericResponseBean baseResponseBean) throws Exception {

    if (baseResponseBean.getErrorKey() != null) {
      String error = "parseXmlService : \n" + "\nCheckError :" + baseResponseBean.getClass().getName() + "\n"
          + "LogError    : " + baseResponseBean.getLogError() + "\n" + "ErrorKey    : " + baseResponseBean.getErrorKey()
          + "\n" + "\n";
      System.err.println(error);
      throw new Exception(error);
    }
  }

  /**
   * Builds a full class definition from the parsed class, with its attribute definitions, and
   * creates it in one call. Database object name and unique name are upper-cased. The superclass
   * is looked up by its upper-cased name, and nothing is created if it is not found.
   */
  private void createNewClassObject(ClassObject co) throws Exception {
    ClassObjectClientBeanDefinition classDef = new ClassObjectClientBeanDefinition(sessionController);

    classDef.setDataBaseObjectName(co.getDataBaseObjectName().toUpperCase());
    classDef.setName(co.getName());
    classDef.setDescription(co.getDescription());
    classDef.setJndiNameHome(co.getJndiNameHome());
    classDef.setJndiNameEJB(co.getJndiNameEJB());

    classDef.setEJBHomeClass(co.getEJBHomeClass());
    classDef.setClientBeanClass(co.getClientBeanClass());
    classDef.setCallBackClassPath(co.getCallBackClassPath());

    // The parsed flags are wrapped into Boolean objects because the definition setters take
    // objects.
    classDef.setClassAcl(new Boolean(co.getClassAcl()));
    classDef.setAbstract(new Boolean(co.getAbstract()));
    classDef.setFinal(new Boolean(co.getFinal()));
    classDef.setPartitioned(new Boolean(co.getPartitioned()));
    classDef.setUniqueName(co.getUniqueName().toUpperCase());
    classDef.setActive(co.getActive());

    // For example, a superclass given as "document" is looked up as "DOCUMENT".
    ClassObjectClientBean superClass = sessionController.getClassObject(co.getSuperClass().toUpperCase());

    if (superClass != null) {
      classDef.setSuperClass(superClass);

      Vector v = co.getAttributes();
      createAllAttributeDefinitions(classDef, v);
      // Attributes are added to the definition before this call, so the class and its attributes
      // are created together.
      sessionController.createDataBaseObject(classDef);
    } else {
      throw new Exception("Superclass not Found (" + co.getSuperClass() + ")");
    }
  }

  /**
   * Looks up the existing class by its update name exactly as given, without upper-casing. It then
   * passes a fresh definition that holds only the listed attributes, together with that class, to
   * updateDataBaseObject.
   */
  private void updateClassObject(ClassObject co) throws Exception {

    ClassObjectClientBean cocb = sessionController.getClassObject(co.getUpdateClassName());

    if (cocb != null) {
      ClassObjectClientBeanDefinition classDef = new ClassObjectClientBeanDefinition(sessionController);
      Vector v = co.getAttributes();
      createAllAttributeDefinitions(classDef, v);
      sessionController.updateDataBaseObject(classDef, cocb);
    } else {
      throw new Exception("No ClassName Found (" + co.getUpdateClassName() + ")");
    }
  }

  /**
   * Appends one attribute definition per entry of the vector, in order. A null vector adds
   * nothing. The database object name and data type are upper-cased, so "string" is stored as
   * "STRING"; the other fields are copied unchanged.
   */
  private void createAllAttributeDefinitions(ClassObjectClientBeanDefinition classObjectClientBeanDefinition, Vector v)
      throws Exception {
    if (v != null) {
      int lenV = v.size();
      for (int j = 0; j < lenV; j++) {
        AttributeObject ao = (AttributeObject) v.elementAt(j);

        AttributeObjectClientBeanDefinition attrDef = new AttributeObjectClientBeanDefinition(sessionController);
        attrDef.setDataBaseObjectName(ao.getDataBaseObjectName().toUpperCase());
        attrDef.setName(ao.getName());
        attrDef.setActive(ao.getActive());
        attrDef.setDataType(ao.getDataType().toUpperCase());
        attrDef.setDataLength(ao.getDataLength());
        attrDef.setIsUnique(ao.getIsUnique());
        attrDef.setRequired(ao.getRequired());
        attrDef.setIndexed(ao.getIndexed());
        attrDef.setSetable(ao.getSetable());
        attrDef.setUpdateable(ao.getUpdateable());
        attrDef.setUniqueDataBaseObjects(ao.getUniqueDataBaseObjects());
        attrDef.setIndexedDataBaseObjects(ao.getIndexedDataBaseObjects());
        classObjectClientBeanDefinition.addAttributeDefinition(attrDef);
      }
    }
  }

  /**
   * Runs only when a package offset is set and the ejb template folder exists; otherwise it
   * returns without generating anything. The output folder for the class is created if needed and
   * emptied, then a copy of the template folder is added to it. Each template file is then filled
   * in, and finally the attribute code is inserted.
   */
  private void createJavaObjects(ClassObject co) throws Exception {

    String packageOffset = co.getPackageOffset();
    if (packageOffset != null) {
      RoiFileSystem roiFileSystem = new RoiFileSystem(sessionController);
      FolderObjectClientBean focbSourceFolder = (FolderObjectClientBean) sessionController
          .findGlobalObjectByPath(ADMINPATH_OFFSET);
      if (focbSourceFolder != null) {
        FolderObjectClientBean focbDestFolder = roiFileSystem.createFullpath(ADMINSAVEPATH_OFFSET + "/" + co.getName());
        // Deletes whatever an earlier run left in the output folder, so the template copy added
        // below starts from a clean tree.
        GlobalObjectClientBean[] items = focbDestFolder.getItems();
        if (items != null) {
          int lenItems = items.length;
          for (int i = 0; i < lenItems; i++) {
            items[i].delete();
          }
        }

        FolderObjectClientBean focbCopyFolder = (FolderObjectClientBean) focbSourceFolder
            .copy(focbSourceFolder.getDefinition(sessionController));
        focbDestFolder.addItem(focbCopyFolder);

        // Template files carry the literal ${ClassName} token in their names, so the lookup path
        // uses the token. For class "Customer" the first path is the output root +
        // "/Customer/ejb/beans/${ClassName}EJB.java", and the file is renamed to CustomerEJB.java.
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/ejb/beans/" + CLASSNAME_ATTRIBUTE + "EJB.java");
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/ejb/callback/Custom" + CLASSNAME_ATTRIBUTE + "CallBack.java");
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/ejb/callback/" + CLASSNAME_ATTRIBUTE + "CallBack.java");
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/ejb/client/beans/" + CLASSNAME_ATTRIBUTE + "ClientBean.java");
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/ejb/client/beans/" + CLASSNAME_ATTRIBUTE
            + "ClientBeanDefinition.java");
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/ejb/interfaces/home/" + CLASSNAME_ATTRIBUTE + "Home.java");
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/ejb/interfaces/remote/" + CLASSNAME_ATTRIBUTE + "Remote.java");
        // Must run after the updateJavaClass calls, because it looks for the ClientBean files
        // under their already renamed names.
        createAttributes(co);
      }
    }
  }

  /**
   * Adds a copy of the sync template folder to the class's output folder and fills in its two
   * files the same way as the ejb files. It does not clear the folder and does not generate
   * attribute code. Nothing happens without a package offset or when the sync template folder is
   * missing.
   */
  private void createJavaObjectsForSync(ClassObject co) throws Exception {

    String packageOffset = co.getPackageOffset();
    if (packageOffset != null) {

      RoiFileSystem roiFileSystem = new RoiFileSystem(sessionController);
      FolderObjectClientBean focbDestFolder = roiFileSystem.createFullpath(ADMINSAVEPATH_OFFSET + "/" + co.getName());

      FolderObjectClientBean focbSourceFolder = (FolderObjectClientBean) sessionController
          .findGlobalObjectByPath(ADMINPATH_SYNC_OFFSET);
      if (focbSourceFolder != null) {
        FolderObjectClientBean focbCopyFolder = (FolderObjectClientBean) focbSourceFolder
            .copy(focbSourceFolder.getDefinition(sessionController));
        focbDestFolder.addItem(focbCopyFolder);

        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/sync/beans/Ws" + CLASSNAME_ATTRIBUTE + "Bean.java");
        updateJavaClass(co, ADMINSAVEPATH_OFFSET, "/sync/wssessionfacade/beans/Ws" + CLASSNAME_ATTRIBUTE
            + "SessionFacade.java");

      }
    }
  }

  /**
   * Finds the file at offset + "/" + class name + className, renames it with ${ClassName}
   * replaced, and rewrites its content with all four tokens replaced. A file that does not exist
   * is skipped without error, so a missing template produces nothing for that file.
   */
  private void updateJavaClass(ClassObject co, String offset, String className) throws Exception {

    String path = offset + "/" + co.getName() + className;
    FileObjectClientBean focb = (FileObjectClientBean) sessionController.findGlobalObjectByPath(path);
    if (focb != null) {
      StringUtils su = new StringUtils();

      focb.setName(su.strReplace(focb.getName(), CLASSNAME_ATTRIBUTE, co.getName()));
      String content = su.streamToString(focb.getContentStream());
      content = su.strReplace(content, CLASSNAME_ATTRIBUTE, co.getName());
      // For class "Customer", ${ClassName} becomes "Customer" and ${ClassNameTable} becomes
      // "CUSTOMER".
      content = su.strReplace(content, CLASSNAMETABLE_ATTRIBUTE, co.getName().toUpperCase());
      content = su.strReplace(content, EXTENDEDCLASSNAME_ATTRIBUTE, co.getSuperClass());
      content = su.strReplace(content, PACKAGEOFFSET_ATTRIBUTE, co.getPackageOffset());
      focb.setContent(su.stringToStream(content));
    }

  }

  /**
   * Generates one setter, one getter and one name constant per attribute, in attribute order. The
   * setters and getters go into the ClientBean file along with the constants; only the setters go
   * into the ClientBeanDefinition file. Nothing is changed when the ClientBean file is missing or
   * the class has no attribute vector.
   */
  private void createAttributes(ClassObject co) throws Exception {

    FileObjectClientBean focb = (FileObjectClientBean) sessionController.findGlobalObjectByPath(ADMINSAVEPATH_OFFSET
        + "/" + co.getName() + "/ejb/client/beans/" + co.getName() + "ClientBean.java");
    if (focb != null) {

      StringUtils su = new StringUtils();
      StringBuffer setAttributes = new StringBuffer();
      StringBuffer getAttributes = new StringBuffer();
      StringBuffer attributeDef = new StringBuffer();
      Vector v = co.getAttributes();
      if (v != null) {
        int len = v.size();

        for (int i = 0; i < len; i++) {
          AttributeObject ao = (AttributeObject) v.elementAt(i);

          // Upper-cased so that the data type match below ignores case.
          String datatype = ao.getDataType().toUpperCase();

          // For attribute "Title" this builds "public void setTitle(${DATATYPE} value)", which
          // passes TITLE_ATTRIBUTE, prefixed by the client bean reference token, to setAttribute.
          String setter = "  /**" + NEWLINE + "   *" + NEWLINE + "   */" + NEWLINE + "  public void set"
              + ao.getName() + "(" + DATATYPE + " value)" + NEWLINE + "    throws Exception {" + NEWLINE
              + "    setAttribute(" + CLIENTBEANREF + ao.getName().toUpperCase() + "_ATTRIBUTE," + NEWLINE
              + "      AttributeValue.newAttributeValueObject(value));" + NEWLINE + "  }" + NEWLINE + NEWLINE;

          // For attribute "Title" of type STRING this becomes "public String getTitle()" returning
          // getAttribute(TITLE_ATTRIBUTE).getString().
          String getter = "  /**" + NEWLINE + "   *" + NEWLINE + "   */" + NEWLINE + "  public " + DATATYPE + " get"
              + ao.getName() + "()" + NEWLINE + "    throws Exception {" + NEWLINE + "    return getAttribute(" + NEWLINE
              + "           " + ao.getName().toUpperCase() + "_ATTRIBUTE)." + GETDATATYPE + ";" + NEWLINE + "  }"
              + NEWLINE + NEWLINE;

          String attributedefinition = "  public static final String " + ao.getName().toUpperCase() + "_ATTRIBUTE";
          // pad the constant declaration to column 70
          int lenA = attributedefinition.length();
          // "  public static final String TITLE_ATTRIBUTE" has 44 characters, so 26 spaces are
          // added before "=". Declarations of 70 characters or more get no padding.
          lenA = 70 - lenA;
          for (int k = 0; k < lenA; k++) {
            attributedefinition = attributedefinition + " ";
          }
          attributedefinition = attributedefinition + "=" + NEWLINE;
          // The constant's value is the upper-cased database object name on the next line, for
          // example "TITLE_COL".
          attributedefinition = attributedefinition
              + "                                                 "
              + "\""
              + ao.getDataBaseObjectName().toUpperCase() + "\";" + NEWLINE;

          attributeDef.append(attributedefinition);

          // Maps the data type to a Java type and a value accessor. STRING and LONGTEXT both
          // become String. Object types and array types pass sessionController to their accessor.
          // A type matching none of these names leaves both placeholders unreplaced in the
          // generated code.
          if (datatype.equals("STRING")) {
            setter = su.strReplace(setter, DATATYPE, "String");
            getter = su.strReplace(getter, DATATYPE, "String");
            getter = su.strReplace(getter, GETDATATYPE, "getString()");
          } else if (datatype.equals("LONGTEXT")) {
            setter = su.strReplace(setter, DATATYPE, "String");
            getter = su.strReplace(getter, DATATYPE, "String");
            getter = su.strReplace(getter, GETDATATYPE, "getString()");
          } else if (datatype.equals("LONG")) {
            setter = su.strReplace(setter, DATATYPE, "long");
            getter = su.strReplace(getter, DATATYPE, "long");
            getter = su.strReplace(getter, GETDATATYPE, "getLong()");
          } else if (datatype.equals("BOOLEAN")) {
            setter = su.strReplace(setter, DATATYPE, "boolean");
            getter = su.strReplace(getter, DATATYPE, "boolean");
            getter = su.strReplace(getter, GETDATATYPE, "getBoolean()");
          } else if (datatype.equals("INTEGER")) {
            setter = su.strReplace(setter, DATATYPE, "int");
            getter = su.strReplace(getter, DATATYPE, "int");
            getter = su.strReplace(getter, GETDATATYPE, "getInteger()");
          } else if (datatype.equals("DOUBLE")) {
            setter = su.strReplace(setter, DATATYPE, "double");
            getter = su.strReplace(getter, DATATYPE, "double");
            getter = su.strReplace(getter, GETDATATYPE, "getDouble()");
          } else if (datatype.equals("DATABASEOBJECT")) {
            setter = su.strReplace(setter, DATATYPE, "DataBaseObjectClientBean");
            getter = su.strReplace(getter, DATATYPE, "DataBaseObjectClientBean");
            getter = su.strReplace(getter, GETDATATYPE, "getDataBaseObjectClientBean(sessionController)");
          } else if (datatype.equals("GLOBALOBJECT")) {
            setter = su.strReplace(setter, DATATYPE, "GlobalObjectClientBean");
            getter = su.strReplace(getter, DATATYPE, "GlobalObjectClientBean");
            getter = su.strReplace(getter, GETDATATYPE, "getGlobalObjectClientBean(sessionController)");
          } else if (datatype.equals("INTERNALOBJECT")) {
            setter = su.strReplace(setter, DATATYPE, "InternalObjectClientBean");
            getter = su.strReplace(getter, DATATYPE, "InternalObjectClientBean");
            getter = su.strReplace(getter, GETDATATYPE, "getInternalObjectClientBean(sessionController)");
          } else if (datatype.equals("DATE")) {
            setter = su.strReplace(setter, DATATYPE, "Date");
            getter = su.strReplace(getter, DATATYPE, "Date");
            getter = su.strReplace(getter, GETDATATYPE, "getDate()");
          } else if (datatype.equals("DIRECTORYOBJECT")) {
            setter = su.strReplace(setter, DATATYPE, "DirectoryObjectClientBean");
            getter = su.strReplace(getter, DATATYPE, "DirectoryObjectClientBean");
            getter = su.strReplace(getter, GETDATATYPE, "getDirectoryObjectClientBean(sessionController)");
          } else if (datatype.equals("BOOLEAN_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "boolean[]");
            getter = su.strReplace(getter, DATATYPE, "boolean[]");
            getter = su.strReplace(getter, GETDATATYPE, "getBooleanArray(sessionController)");
          } else if (datatype.equals("DATE_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "Date[]");
            getter = su.strReplace(getter, DATATYPE, "Date[]");
            getter = su.strReplace(getter, GETDATATYPE, "getDateArrayObject(sessionController)");
          } else if (datatype.equals("INTEGER_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "int[]");
            getter = su.strReplace(getter, DATATYPE, "int[]");
            getter = su.strReplace(getter, GETDATATYPE, "getIntegerArray(sessionController)");
          } else if (datatype.equals("LONG_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "long[]");
            getter = su.strReplace(getter, DATATYPE, "long[]");
            getter = su.strReplace(getter, GETDATATYPE, "getLongArray(sessionController)");
          } else if (datatype.equals("DOUBLE_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "double[]");
            getter = su.strReplace(getter, DATATYPE, "double[]");
            getter = su.strReplace(getter, GETDATATYPE, "getDoubleArray(sessionController)");
          } else if (datatype.equals("STRING_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "String[]");
            getter = su.strReplace(getter, DATATYPE, "String[]");
            getter = su.strReplace(getter, GETDATATYPE, "getStringArrayObject(sessionController)");
          } else if (datatype.equals("GLOBALOBJECT_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "GlobalObjectClientBean[]");
            getter = su.strReplace(getter, DATATYPE, "GlobalObjectClientBean[]");
            getter = su.strReplace(getter, GETDATATYPE, "getGlobalObjectClientBeanArray(sessionController)");
          } else if (datatype.equals("INTERNALOBJECT_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "InternalObjectClientBean[]");
            getter = su.strReplace(getter, DATATYPE, "InternalObjectClientBean[]");
            getter = su.strReplace(getter, GETDATATYPE, "getInternalObjectClientBeanArray(sessionController)");
          } else if (datatype.equals("DATABASEOBJECT_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "DataBaseObjectClientBean[]");
            getter = su.strReplace(getter, DATATYPE, "DataBaseObjectClientBean[]");
            getter = su.strReplace(getter, GETDATATYPE, "getDataBaseObjectClientBeanArray(sessionController)");
          } else if (datatype.equals("DIRECTORYOBJECT_ARRAY")) {
            setter = su.strReplace(setter, DATATYPE, "DirectoryObjectClientBean[]");
            getter = su.strReplace(getter, DATATYPE, "DirectoryObjectClientBean[]");
            getter = su.strReplace(getter, GETDATATYPE, "getDirectoryObjectClientBeanArray(sessionController)");
          }
          setAttributes.append(setter);
          getAttributes.append(getter);

        }
        String content = su.streamToString(focb.getContentStream());
        // In the ClientBean the reference token is removed, so setters use the bare constant name;
        // the getters follow the setters.
        content = su.strReplace(content, ATTRIBUTESCLIENTBEAN_ATTRIBUTE,
            su.strReplace(setAttributes.toString(), CLIENTBEANREF, "") + getAttributes.toString());
        content = su.strReplace(content, ATTRIBUTEDEFINITION, attributeDef.toString());

        focb.setContent(su.stringToStream(content));

        focb = (FileObjectClientBean) sessionController.findGlobalObjectByPath(ADMINSAVEPATH_OFFSET + "/"
            + co.getName() + "/ejb/client/beans/" + co.getName() + "ClientBeanDefinition.java");

        if (focb != null) {
          content = su.streamToString(focb.getContentStream());
          // In the ClientBeanDefinition the same setters refer to the constant through
          // "<ClassName>ClientBean.", for example CustomerClientBean.TITLE_ATTRIBUTE.
          content = su.strReplace(content, ATTRIBUTESCLIENTBEANDEFINITION_ATTRIBUTE,
              su.strReplace(setAttributes.toString(), CLIENTBEANREF, co.getName() + "ClientBean."));
          focb.setContent(su.stringToStream(content));
        }
      }
    }
  }

  /*** Convenience method *********************************************************/

}

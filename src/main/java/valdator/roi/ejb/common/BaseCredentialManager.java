/*
 * Manages user credentials kept in relational tables: it resolves login aliases to distinguished
 * names, checks passwords, and creates, renames, re-keys and deletes credentials, while abstract
 * hooks let each concrete manager store the actual hashes. Each public operation opens its own
 * connection, does the shared alias bookkeeping in ROICREDENTIALALIASES and then calls the
 * matching ...Internal hook, with checkAccess guarding most administrative calls. A created user
 * gets a self-alias row whose ALIAS equals its distinguished name; the alias queries skip that
 * row, so it survives alias edits. Static helpers choose the manager for a user: the name comes
 * from DIRECTORYUSEROBJECT, the class from an XML file cached in configCache and re-read when its
 * file time changes.
 */
package valdator.roi.ejb.common;

import valdator.commons.encrypt.ntlm.DesEncryption;
import valdator.commons.encrypt.ntlm.EncoderHandler;
import valdator.commons.encrypt.ntlm.NTLMEncryption;
import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Basis-Implementation des CredentialManagers
 */

public abstract class BaseCredentialManager implements CredentialManager {
  /**
   * When false, checkCredential passes the password to the checks unchanged and sets the old
   * password to null instead of running getEncodedPassword and getEncodedOldPassword.
   */
  protected boolean encodePassword = true;

  /**
   * Set by both getCredentialManager factories right after reflective construction, so it holds
   * the config name the instance was built for.
   */
  protected String credentialManagerName = null;

  /**
   * Shared by every instance and guarded only through the synchronized getCredentialConfig; keys
   * are credential names, values are parsed CredentialConfig objects.
   */
  public static Hashtable configCache = null;

  public BaseCredentialManager() {
    super();
  }

  public void setCredentialManagerName(String name) {
    credentialManagerName = name;
  }

  /**
   * Returns true only when the class-based bypass applies or the chosen check succeeds; a null
   * user name or password, a missing data source or any exception leaves the result false. As a
   * side effect the credential object is rewritten to hold the resolved distinguished name, the
   * encoded password and the old-password value, so the checks it calls see those values rather
   * than what the caller passed in.
   */
  public boolean checkCredential(CredentialObject credential) {
    boolean b = false;

    // The bypass is considered only for the two caller classes listed in checkAuthInterface, and
    // only returns early when that interface reports class-based auth as active; otherwise the
    // normal database check still runs.
    if (checkAuthInterface(credential.getAuthInterface())) {
      System.err.println("CheckCredential (ClassBasedAuth)");
      b = credential.getAuthInterface().isClassBasedAuthActive();
      if (b) {
        return b;
      }
    }

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String user = credential.getUserName();
    String password = credential.getPassWord();

    if (user != null && password != null) {
      try {
        DataSource ds = (DataSource)EJBHomeHolder.getHome("java:comp/env/jdbc/RoiMySql");
        conn = ds.getConnection();

        String oldPassword = null;
        if (encodePassword) {
          password = getEncodedPassword(credential,password);
          // Runs after password has already been replaced, so it receives the encoded value, not
          // the caller's plaintext.
          oldPassword = getEncodedOldPassword(credential,password);
        }

        // Aliases are stored in upper case, so the login name is upper-cased for the lookup; the
        // ALIAS column is the key being matched.
        pstmt = conn.prepareStatement("select DISTINGUISHEDNAME from ROICREDENTIALALIASES where ALIAS=?");
        pstmt.setString(1, user.toUpperCase());
        rs = pstmt.executeQuery();

        if (rs != null) {
          // If several rows match, the last one read wins; if none match, user keeps the name as
          // the caller typed it, in its original case.
          while (rs.next()) {
            user = rs.getString(1);
          }
        }

        rs.close();
        rs = null;
        pstmt.close();
        pstmt = null;
        credential.setUserName(user);
        credential.setPassWord(password);
        credential.setOldPassword(oldPassword);

        // A supplied check interface gets the stored hashes from getPasswordHashes; the base
        // version returns null, so this branch needs a subclass that overrides it, otherwise the
        // dereference throws, is caught below and the result stays false.
        if (credential.getCheckCredentialInterface() != null) {
          CredentialPasswordBean bean = getPasswordHashes(conn, credential);
          b = credential.getCheckCredentialInterface().checkCredential(credential, bean.getLmHash(), bean.getNtlmHash(), bean.getNgosPassword());
        } else {
          // Without a check interface the subclass verifies the credential itself, using the
          // already rewritten user name and password.
          b = checkCredentialInternal(conn, credential);
        }

      } catch (NamingException e) {
        e.printStackTrace((System.err));
        System.err.println("\n-------------- Error in checkCredential ------\nDBRef does not exists\n-------------- Error in checkCredential ------\n\n");
      } catch (Exception e) {
        e.printStackTrace(System.err);
      } finally {
        try {
          rs.close();
          rs = null;
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
          pstmt = null;
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }

    return b;
  }

  /**
   * True only for the two caller classes named here, compared by their exact fully qualified class
   * name; any other implementation, or null, cannot use the bypass.
   */
  private boolean checkAuthInterface(ClassBasedAuthInterface authInt) {
    boolean bRet = false;
    if (authInt != null) {
      String cn = authInt.getClass().getName();
      if (cn.equals("valdator.roi.autoupdate.service.AutoUpdateApplicationService") ||
          cn.equals("valdator.roi.installation.InstallRoi")) {
        bRet = true;
      }
    }
    return bRet;
  }

  /**
   * Resolves the alias exactly as checkCredential does, then reads the manager name for that
   * distinguished name. Only the first matching row is used. The result is also stored on the
   * credential and is null when the user name is null, no row exists or any error occurs.
   */
  static public String getCredentialManagerName(CredentialObject credential) {
    String credentialManager = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String user = credential.getUserName();

    if (user != null) {
      try {
        DataSource ds = (DataSource)EJBHomeHolder.getHome("java:comp/env/jdbc/RoiMySql");
        conn = ds.getConnection();

        pstmt = conn.prepareStatement("select DISTINGUISHEDNAME from ROICREDENTIALALIASES where ALIAS=?");
        pstmt.setString(1, user.toUpperCase());
        rs = pstmt.executeQuery();

        if (rs != null) {
          while (rs.next()) {
            user = rs.getString(1);
          }
        }

        rs.close();
        rs = null;
        pstmt.close();
        pstmt = null;

        String select = "select credentialmanager from DIRECTORYUSEROBJECT where DISTINGUISHEDNAME = ?";
        pstmt = conn.prepareStatement(select);
        // The alias table may return the distinguished name in its stored case, and the name as
        // typed is used when no alias matched, so it is upper-cased again for this lookup.
        pstmt.setString(1, user.toUpperCase());
        rs = pstmt.executeQuery();

        if (rs != null) {
          if (rs.next()) {
            credentialManager = rs.getString(1);
          }
        }

        credential.setCredentialManager(credentialManager);

      } catch (NamingException e) {
        e.printStackTrace(System.err);
      } catch (Exception e) {
        e.printStackTrace(System.err);
      } finally {
        try {
          rs.close();
          rs = null;
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
          pstmt = null;
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }
    return credentialManager;
  }

  /**
   * Receives a credential already holding the resolved distinguished name and, when encodePassword
   * is set, the encoded password.
   */
  public abstract boolean checkCredentialInternal(Connection conn, CredentialObject credential) throws Exception;

  /**
   * Default used by checkCredential when a check interface is present; subclasses that support
   * that path supply the LM hash, NTLM hash and encoded NT password.
   */
  public CredentialPasswordBean getPasswordHashes(Connection conn, CredentialObject credential) throws Exception {
    return null;
  }

  /**
   * The plaintext password is read before the credential is changed, so both hashes come from the
   * caller's password, while the subclass receives the credential with its password already
   * replaced by the LM-style DES value and the NTLM hash as a hex string. Runs no checkAccess.
   * After the subclass stores the credential, the self-alias row mapping the upper-cased user name
   * to itself is inserted, which is what lets later logins by that name resolve through the alias
   * table.
   */
  public void createCredential(SessionController sessionController, CredentialObject credential, CredentialCallerBean credentialCaller) throws Exception {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ConnectionUtils cu = null;
    String user = credential.getUserName();
    String password = credential.getPassWord();
    StringUtils stringUtils = new StringUtils();

    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      DesEncryption des = new DesEncryption();
      // Must run before setPassWord below, which overwrites the plaintext in the credential
      // object.
      String lmHash = des.getBaseDESPassword(password);
      credential.setPassWord(lmHash);

      NTLMEncryption ntlm = new NTLMEncryption();
      String ntlmHash = stringUtils.toHexString(ntlm.getNTLMHash(password));

      createCredentialInternal(sessionController, credential, ntlmHash, conn, credentialCaller);

      String insert = "insert into ROICREDENTIALALIASES (ALIAS,DISTINGUISHEDNAME) values (?,?)";
      pstmt = conn.prepareStatement(insert);
      pstmt.setString(1, user.toUpperCase());
      pstmt.setString(2, user.toUpperCase());
      pstmt.execute();
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      try {
        pstmt.close();
        pstmt = null;
      } catch (Exception ex) {
      }
      try {
        cu.closeConnection();
      } catch (Exception ex) {
      }
    }
  }

  public abstract void createCredentialInternal(SessionController sessionController, CredentialObject credential, String ntlmHash, Connection conn, CredentialCallerBean credentialCaller) throws Exception;

  /**
   * Checks access, lets the subclass remove its stored credential, then deletes every alias row
   * for the name, including the self-alias row, so no alias lookup can resolve to the removed user
   * afterwards.
   */
  public void deleteCredential(SessionController sessionController, String distinguisheName) throws Exception {
    checkAccess(sessionController, distinguisheName);

    Connection conn = null;
    PreparedStatement pstmt = null;
    ConnectionUtils cu = null;

    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      deleteCredentialInternal(sessionController, distinguisheName, conn);

      // Unlike most statements here the parameter is not upper-cased, so the rows deleted depend
      // on the case of the name passed in.
      String delete = "delete from ROICREDENTIALALIASES where DISTINGUISHEDNAME=?";
      pstmt = conn.prepareStatement(delete);
      pstmt.setString(1, distinguisheName);
      pstmt.execute();
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      try {
        pstmt.close();
        pstmt = null;
      } catch (Exception ex) {
      }
      try {
        cu.closeConnection();
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Same as deleteCredential but only calls the subclass hook; the alias rows, including the
   * self-alias, stay in place.
   */
  public void cleanUpCredential(SessionController sessionController, String distinguisheName) throws Exception {
    checkAccess(sessionController, distinguisheName);

    Connection conn = null;
    ConnectionUtils cu = null;

    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      deleteCredentialInternal(sessionController, distinguisheName, conn);
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      try {
        cu.closeConnection();
      } catch (Exception ex) {
      }
    }
  }

  public abstract void deleteCredentialInternal(SessionController sessionController, String distinguisheName, Connection conn) throws Exception;

/* CREDENTIAL PASSWORDS */

  public String getEncodedNTPassword(SessionController sessionController, String password, String user) throws Exception {
    // Checks access for user, then encodes the password with an EncoderHandler keyed by that
    // user's id and home folder id; a null password gives null. getDecodedNTPassword builds its
    // handler from the same two ids, so both sides must see the same user and home folder.
    checkAccess(sessionController, user);

    DirectoryUserObjectClientBean du = sessionController.getUserByName(user);
    EncoderHandler eh = new EncoderHandler("" + du.getId(), "" + du.getPrimrayUserProfile().getHomeFolder().getId());
    return password == null ? null : eh.getEncodedPassword(password);
  }

  /**
   * Does no access check; any failure, such as a missing profile or home folder, is printed and
   * yields null rather than an exception.
   */
  public String getDecodedNTPassword(SessionController sessionController, String ntPassword, DirectoryUserObjectClientBean user) throws Exception {
    String password = null;
    try {
      PrimaryUserProfileObjectClientBean pup = user.getPrimrayUserProfile();
      FolderObjectClientBean homeFolder = pup.getHomeFolder();
      EncoderHandler eh = new EncoderHandler("" + user.getId(), "" + homeFolder.getId());
      password = eh.getPassword(ntPassword);
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return password;
  }

  /**
   * For the built-in accounts named roi and guest, compared ignoring case, the new password is
   * also written into the system properties before the stored credential hashes are replaced
   * through updatePasswords.
   */
  public void changePassword(SessionController sessionController, String distinguisheName, String newPassword, CredentialCallerBean credentialCaller) throws Exception {
    checkAccess(sessionController, distinguisheName);

    if (distinguisheName.equalsIgnoreCase("roi")) {
      RoiProperties roiProperties = new RoiProperties();
      roiProperties.replaceProperty("valdator.roi.system.user.Password", newPassword);
    }

    if (distinguisheName.equalsIgnoreCase("guest")) {
      RoiProperties roiProperties = new RoiProperties();
      roiProperties.replaceProperty("valdator.roi.guest.user.Password", newPassword);
    }

    updatePasswords(sessionController, distinguisheName, newPassword, credentialCaller);
  }

  /**
   * Receives the three values computed in updatePasswords: NTLM hash in hex, LM-style DES value
   * and the password encoded by getEncodedNTPassword.
   */
  public abstract void changePasswordInternal(SessionController sessionController, String distinguisheName, String ntlmHash, String lmHash, String ngosPassword, Connection conn, CredentialCallerBean credentialCaller) throws Exception;

  /* CREDENTIAL USERNAME */

  public void changeDistinguisheName(SessionController sessionController, String distinguisheNameOld, String distinguisheNameNew, CredentialCallerBean credentialCaller) throws Exception {
    // Calls the subclass hook first, note its argument order is new then old, and then moves the
    // name in three tables, with both names upper-cased. The second update points all aliases of
    // the user at the new name; the third renames any alias equal to the old name, which turns the
    // self-alias row into a self-alias for the new name. Example: renaming JDOE to JSMITH turns
    // the row ALIAS JDOE, DISTINGUISHEDNAME JDOE into ALIAS JSMITH, DISTINGUISHEDNAME JSMITH.
    checkAccess(sessionController, distinguisheNameOld);

    Connection conn = null;
    PreparedStatement pstmt = null;
    ConnectionUtils cu = null;

    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      changeDistinguisheNameInternal(sessionController, distinguisheNameNew, distinguisheNameOld, conn, credentialCaller);
      String update = "update ROICREDENTIALMANAGER set DISTINGUISHEDNAME=? where DISTINGUISHEDNAME=?";
      pstmt = conn.prepareStatement(update);
      pstmt.setString(1, distinguisheNameNew.toUpperCase());
      pstmt.setString(2, distinguisheNameOld.toUpperCase());
      pstmt.execute();
      pstmt.close();
      pstmt = null;

      update = "update ROICREDENTIALALIASES set DISTINGUISHEDNAME=? where DISTINGUISHEDNAME=?";
      pstmt = conn.prepareStatement(update);
      pstmt.setString(1, distinguisheNameNew.toUpperCase());
      pstmt.setString(2, distinguisheNameOld.toUpperCase());
      pstmt.execute();
      pstmt.close();
      pstmt = null;
      update = "update ROICREDENTIALALIASES set ALIAS=? where ALIAS=?";
      pstmt = conn.prepareStatement(update);
      pstmt.setString(1, distinguisheNameNew.toUpperCase());
      pstmt.setString(2, distinguisheNameOld.toUpperCase());
      pstmt.execute();
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      try {
        pstmt.close();
        pstmt = null;
      } catch (Exception ex) {
      }
      try {
        cu.closeConnection();
      } catch (Exception ex) {
      }
    }
  }

  public abstract void changeDistinguisheNameInternal(SessionController sessionController, String distinguisheNameNew, String distinguisheNameOld, Connection conn, CredentialCallerBean credentialCaller) throws Exception;

  /* ALIASES */

  public void changeAliases(SessionController sessionController, String distinguisheName, String[] aliases) throws Exception {
    // Replaces the user's alias list: all aliases except the self-alias row are deleted, then each
    // non-null, non-empty entry is inserted upper-cased. A null or empty array therefore leaves
    // only the self-alias. Duplicate entries in the array are each inserted, so whether they
    // succeed depends on the table's constraints.
    checkAccess(sessionController, distinguisheName);

    Connection conn = null;
    PreparedStatement pstmt = null;
    ConnectionUtils cu = null;

    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      // The condition alias != DISTINGUISHEDNAME keeps the self-alias row written by
      // createCredential.
      String delete = "delete from ROICREDENTIALALIASES where DISTINGUISHEDNAME=? and alias != DISTINGUISHEDNAME";
      pstmt = conn.prepareStatement(delete);
      pstmt.setString(1, distinguisheName.toUpperCase());
      pstmt.execute();
      pstmt.close();
      pstmt = null;

      if (aliases != null && aliases.length > 0) {
        int len = aliases.length;
        for (int i = 0; i < len; i++) {
          if (aliases[i] != null && aliases[i].length() > 0) {
            String insert = "insert into ROICREDENTIALALIASES (ALIAS,DISTINGUISHEDNAME) values (?,?)";
            pstmt = conn.prepareStatement(insert);
            pstmt.setString(1, aliases[i].toUpperCase());
            pstmt.setString(2, distinguisheName.toUpperCase());
            pstmt.execute();
            pstmt.close();
            pstmt = null;
          }
        }
      }
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      try {
        cu.closeConnection();
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Returns the user's aliases without the self-alias row, in the order the query returns them,
   * skipping null or empty values. When none remain the result is null, not an empty array, so
   * callers must test for null.
   */
  public String[] getAliases(SessionController sessionController, String distinguisheName) throws Exception {
    checkAccess(sessionController, distinguisheName);

    Connection conn = null;
    PreparedStatement pstmt = null;
    ConnectionUtils cu = null;
    String[] aliases = null;

    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      String select = "select alias from ROICREDENTIALALIASES where DISTINGUISHEDNAME=? and alias != DISTINGUISHEDNAME";
      pstmt = conn.prepareStatement(select);
      pstmt.setString(1, distinguisheName.toUpperCase());
      ResultSet rs = pstmt.executeQuery();
      Vector v = new Vector();
      if (rs != null) {
        while (rs.next()) {
          String s = rs.getString(1);
          if (s != null && s.length() > 0) {
            v.addElement(s);
          }
        }
      }

      rs.close();
      rs = null;
      pstmt.close();
      pstmt = null;

      int len = v.size();
      if (len > 0) {
        aliases = new String[ len ];
        for (int i = 0; i < len; i++) {
          aliases[i] = (String)v.elementAt(i);
        }
      }
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      try {
        cu.closeConnection();
      } catch (Exception ex) {
      }
    }
    return aliases;
  }

  /**
   * Administrators always pass; anyone else passes only when the login user is the owner or the
   * creator of the target user. Otherwise the failure is handed to ExceptionUtils with the
   * no-access code.
   */
  protected void checkAccess(SessionController sessionController, String userName) throws Exception {
    DirectoryUserObjectClientBean dirUser = sessionController.getLoginUser();
    long loginUserId = dirUser.getId();
    boolean hasAccess = false;

    if (!sessionController.isAdminEnabled()) {
      DirectoryUserObjectClientBean user = sessionController.getUserByName(userName);
      long userOwnerId = user.getOwner().getId();
      long userCreatorId = user.getCreator().getId();
      if ((userOwnerId == loginUserId) || (userCreatorId == loginUserId)) {
        hasAccess = true;
      }
    } else {
      hasAccess = true;
    }
    if (!hasAccess) {
      ExceptionUtils.handleException("No access for this user action", "valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
    }
  }

  /**
   * Instantiates the configured class by reflection, so it needs a public no-argument constructor
   * and must extend BaseCredentialManager, otherwise the cast fails with ClassCastException.
   */
  public static CredentialManager getCredentialManager(CredentialConfig credentialConfig) throws Exception {
    BaseCredentialManager cred = (BaseCredentialManager)Class.forName(credentialConfig.getCredentialClass()).newInstance();
    cred.setCredentialManagerName(credentialConfig.getName());
    return cred;
  }

  /**
   * Returns null for a null name or a missing file. A cached entry is used only while its two file
   * times agree; when they differ it is dropped and the XML file is parsed again. Synchronized so
   * that concurrent callers do not race on the shared configCache.
   */
  public static synchronized CredentialConfig getCredentialConfig(String credentialName) {
    CredentialConfig credentialConfig = null;

    if (credentialName != null) {
      if (configCache == null) {
        configCache = new Hashtable();
      }

      if (configCache.containsKey(credentialName)) {
        credentialConfig = (CredentialConfig)configCache.get(credentialName);
      }
      if (credentialConfig != null) {
        long lastFileTime = credentialConfig.getLastFileTime();
        long actFileTime = credentialConfig.getActualFileTime();
        if (lastFileTime != actFileTime) {
          credentialConfig = null;
          configCache.remove(credentialName);
        }
      }

      try {
        if (credentialConfig == null) {
          // The path is built from the server home directory system property, so a name such as
          // ldap maps to the file ldap_credential.xml in the credentialconfig folder.
          String serverHome = System.getProperty("jboss.server.home.dir");
          String configDir = serverHome + "/deploy/roi.ear/config/credentialconfig/" + credentialName + "_credential.xml";
          File file = new File(configDir);
          if (file.exists()) {
            XMLUtils xmlUtils = new XMLUtils();
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
            org.w3c.dom.Document doc = xmlUtils.parseXML(isr);
            org.w3c.dom.NodeList nl = doc.getChildNodes();

            credentialConfig = new CredentialConfig();
            credentialConfig.setConfigFile(configDir);
            credentialConfig.setName(credentialName);
            int len = nl.getLength();
            for (int i = 0; i < len; i++) {
              org.w3c.dom.Node node = nl.item(i);
              // Only top-level document nodes named CredentialConfig, matched ignoring case, are
              // read; other top-level nodes are ignored.
              if (node.getNodeName().equalsIgnoreCase("CredentialConfig")) {
                parseCredentialConfig(node, credentialConfig);
              }
            }
            isr.close();
            // Only a fully parsed config is cached; if parsing throws, the partly filled object is
            // still returned but is not cached, so the next call parses the file again.
            configCache.put(credentialName, credentialConfig);
          } else {
            System.err.println("Credential-Configuration: " + configDir + " is missing!");
          }
        }
      } catch (Exception e) {
        e.printStackTrace(System.err);
      }
    }
    return credentialConfig;
  }

  /**
   * Builds one config per file in the config folder by cutting its name at the last underscore, so
   * ldap_credential.xml yields ldap. A file name without an underscore makes substring throw, and
   * that exception leaves this method. A name whose config cannot be loaded adds a null entry to
   * the list.
   */
  public static ArrayList getAllConfigs() throws Exception {
    String serverHome = System.getProperty("jboss.server.home.dir");
    String configDir = serverHome + "/deploy/roi.ear/config/credentialconfig";
    File dir = new File(configDir);
    java.io.File[] configFiles = dir.listFiles();
    ArrayList al = new ArrayList();
    if (configFiles != null) {
      int len = configFiles.length;
      for (int i = 0; i < len; i++) {
        String confName = configFiles[i].getName();
        String name = confName.substring(0, confName.lastIndexOf('_'));
        CredentialConfig config = getCredentialConfig(name);
        al.add(config);
      }
    }
    return al;
  }

  /**
   * Reads the CredentialClass and Parameters children, matched ignoring case; each Parameters
   * element replaces the map set by an earlier one, so the last one wins.
   */
  static private void parseCredentialConfig(org.w3c.dom.Node node, CredentialConfig credentialConfig) throws Exception {
    org.w3c.dom.NodeList nl = node.getChildNodes();
    XMLUtils xmlUtils = new XMLUtils();

    int len = nl.getLength();
    for (int i = 0; i < len; i++) {
      org.w3c.dom.Node subNode = nl.item(i);

      if (subNode.getNodeName().equalsIgnoreCase("CredentialClass")) {
        credentialConfig.setCredentialClass(xmlUtils.getValueFromNode(subNode));
      } else if (subNode.getNodeName().equalsIgnoreCase("Parameters")) {
        Hashtable parameters = new Hashtable();
        parseParameters(subNode, parameters);
        credentialConfig.setParameters(parameters);
      }
    }
  }

  static private void parseParameters(org.w3c.dom.Node node, Hashtable parameters) throws Exception {
    org.w3c.dom.NodeList nl = node.getChildNodes();
    XMLUtils xmlUtils = new XMLUtils();

    int len = nl.getLength();
    for (int i = 0; i < len; i++) {
      org.w3c.dom.Node subNode = nl.item(i);

      if (subNode.getNodeName().equalsIgnoreCase("Parameter")) {
        parseParameter(subNode, parameters);
      }
    }
  }

  /**
   * A parameter is stored only when it has both a Name and a Value child; a later Name or Value in
   * the same element overrides an earlier one, and a repeated parameter name overwrites the
   * earlier entry in the table.
   */
  static private void parseParameter(org.w3c.dom.Node node, Hashtable parameters) throws Exception {
    org.w3c.dom.NodeList nl = node.getChildNodes();
    XMLUtils xmlUtils = new XMLUtils();

    int len = nl.getLength();
    String name = null;
    String value = null;

    for (int i = 0; i < len; i++) {
      org.w3c.dom.Node subNode = nl.item(i);

      if (subNode.getNodeName().equalsIgnoreCase("Name")) {
        name = xmlUtils.getValueFromNode(subNode);
      } else if (subNode.getNodeName().equalsIgnoreCase("Value")) {
        value = xmlUtils.getValueFromNode(subNode);
      }
    }
    if (name != null && value != null) {
      parameters.put(name, value);
    }
  }

  /**
   * Looks up the user's manager name in the database, loads its config and builds the instance;
   * returns null when the user has no manager name or its config cannot be found.
   */
  public static CredentialManager getCredentialManager(CredentialObject credential) throws Exception {
    String credentialManager = getCredentialManagerName(credential);
    CredentialConfig config = getCredentialConfig(credentialManager);
    BaseCredentialManager cm = null;
    if (config != null) {
      cm = (BaseCredentialManager)getCredentialManager(config);
      cm.setCredentialManagerName(credentialManager);
    }

    return cm;
  }

  /**
   * Re-applies the user's stored password through updatePasswords. If the stored NT password is
   * empty, a generated password of pwd_ followed by the current milliseconds is set instead and
   * the result is false; true means the stored password was decoded and re-applied. No credential
   * info also gives false.
   */
  public boolean updatePasswords(SessionController sessionController, DirectoryUserObjectClientBean user) throws Exception {
    boolean bRet = false;

    CredentialInfoBean infoBean = getCredentialInfo(sessionController, user.getDistinguishedName());

    if (infoBean != null) {
      if (infoBean.getNtPassWord() == null || infoBean.getNtPassWord().trim().length() == 0) {
        updatePasswords(sessionController, user.getDistinguishedName(),
                        "pwd_" + System.currentTimeMillis(), null);
        bRet = false;
      } else {
        String password = getDecodedNTPassword(sessionController, infoBean.getNtPassWord(), user);
        updatePasswords(sessionController, user.getDistinguishedName(), password, null);
        bRet = true;
      }
    }

    return bRet;
  }

  /**
   * All three values are derived from the plaintext before the connection is opened.
   * getEncodedNTPassword runs checkAccess for dnName, so this method is guarded even when called
   * directly.
   */
  public void updatePasswords(SessionController sessionController, String dnName, String password, CredentialCallerBean credentialCaller) throws Exception {

    StringUtils stringUtils = new StringUtils();
    NTLMEncryption ntlm = new NTLMEncryption();
    String ntlmHash = stringUtils.toHexString(ntlm.getNTLMHash(password));
    DesEncryption des = new DesEncryption();
    String lmHash = des.getBaseDESPassword(password);
    String ngosPassword = getEncodedNTPassword(sessionController, password, dnName);

    Connection conn = null;
    ConnectionUtils cu = null;

    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();
      changePasswordInternal(sessionController, dnName, ntlmHash, lmHash,
                             ngosPassword, conn,
                             credentialCaller);
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      try {
        cu.closeConnection();
      } catch (Exception ex) {
      }
    }
  }

  /**
   * With DES enabled the password becomes its DES value; otherwise it passes through, upper-cased
   * unless the credential does its own DES encryption. Example: Secret stays Secret when own DES
   * encryption is set and becomes SECRET when it is not.
   */
  protected String getEncodedPassword(CredentialObject credential, String password) throws Exception {
    String ret = null;

    if (credential.getUseDesEncryption()) {
      DesEncryption des = new DesEncryption();
      ret = des.getBaseDESPassword(password);
    } else {
      ret = password;
      if (!credential.isOwnDesEncryption()) {
        ret = password.toUpperCase();
      }
    }

    return ret;
  }

  /**
   * Only with DES enabled, the password is DES-encoded against a fresh 8-byte challenge and
   * returned as hex; otherwise the result is null.
   */
  protected String getEncodedOldPassword(CredentialObject credential, String password) throws Exception {
    String ret = null;

    if (credential.getUseDesEncryption()) {
      DesEncryption des = new DesEncryption();
      ret = des.getDesEncodedPasswordAsHexString(valdator.commons.utils.ChallengeGenerator.getChallenge(8), password);
    }

    return ret;
  }

  /**
   * Used by updatePasswords(SessionController, DirectoryUserObjectClientBean) to fetch the stored
   * NT password of the user.
   */
  public abstract CredentialInfoBean getCredentialInfo(SessionController sessionController, String distinguisheName) throws Exception;

  public abstract void setCredentialInfo(SessionController sessionController, CredentialInfoBean infoBean) throws Exception;

  /**
   * Returns the user's folder path below the administration user folder without its leading slash
   * and last segment, or null on any error. Example: a path of /Sales/North/jdoe becomes
   * Sales/North/jdoe and then Sales/North; a path of /jdoe becomes the empty string.
   */
  static protected String getPathOfUser(SessionController sessionController, String distinguisheName) throws Exception {
    try {
      DirectoryUserObjectClientBean user = sessionController.getUserByName(distinguisheName);
      String startPath = "/valdator/roi/Administration/User";
      GlobalObjectClientBean startFolder = sessionController.findGlobalObjectByPath(startPath);
      String folderPath = user.getAnyFolderPath(startFolder.getId());
      folderPath = folderPath.substring(1);
      if (folderPath.lastIndexOf("/") != -1) {
        folderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
      } else {
        folderPath = "";
      }

      return folderPath;
    } catch (Exception e) {
    }
    return null;
  }

  public abstract void updatePaths(SessionController sessionController, String distinguisheName) throws Exception;

  public abstract void updateUser(DirectoryUserObjectClientBean user) throws Exception;
}

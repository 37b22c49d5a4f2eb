/*
 * Keeps user credentials as entries in an LDAP directory reached through JNDI, implementing the
 * credential operations of its base manager. Each public operation reads its settings from a
 * CredentialConfig, opens its own admin-bound DirContext through getConnection, and closes it in a
 * finally block, ignoring close errors. Reads go through the private getCredentialInfo search.
 * Every write builds an LDapCreateUserInfo holding only the fields to change and passes it to
 * createOrUpdateUser, which either creates the entry or moves, renames and modifies an existing
 * one. Slash-separated folder paths map to chains of ou components, optionally under a configured
 * cnUsers container, through the path helpers.
 */
package valdator.roi.ejb.common;

import valdator.commons.encrypt.ntlm.DesEncryption;
import valdator.commons.encrypt.ntlm.EncoderHandler;
import valdator.commons.encrypt.ntlm.NTLMEncryption;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;

import java.security.MessageDigest;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import java.util.Base64;

/**
 * Directory entries are found by a subtree search on cn under the configured baseDN. Most callers
 * upper-case the user name before it reaches the directory.
 */
public class LDapCredentialManager extends BaseCredentialManager {

  /**
   * Returns true only when an entry for the user exists and the supplied password equals its
   * stored ngfsPassword or lmPassword value; a missing entry leaves found false. The configuration
   * is chosen by the credential's own manager name, not by the inherited credentialManagerName
   * field.
   */
  public boolean checkCredentialInternal(Connection con, CredentialObject credential)  throws Exception {
    
    DirContext context = null;
    boolean found = false;
    try
    {
      CredentialConfig config = getCredentialConfig(credential.getCredentialManager());
      context = getConnection(config);
      
      CredentialInfoBean infoBean = getCredentialInfo(config, credential.getUserName(), context);
      
      if(infoBean != null)
      {
        // Plain string equality, so the comparison is case sensitive on the stored attribute text.
        if(infoBean.getPassWord().equals(credential.getPassWord()) || 
            infoBean.getLmPassWord().equals(credential.getPassWord()))
        {
          found = true;
        }
      }
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }
    
    return found;
    
  }

  public void createCredentialInternal(SessionController sessionController, CredentialObject credential, 
                                      String ntPassword, Connection con,
                                      CredentialCallerBean credentialCallerBean) throws Exception {
    
    DirContext context = null;
    try{
    
    CredentialConfig config = getCredentialConfig(credential.getCredentialManager());
    context = getConnection(config);

    // The ntPassword argument is written as ngfsPassword and the credential's password as
    // lmPassword. The ntPassword field is null, so that attribute is not written.
    LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
    userInfo.setUserName(credential.getUserName().toUpperCase());
    userInfo.setPassWord(ntPassword);
    userInfo.setLmPassWord(credential.getPassWord());
    userInfo.setNtPassWord(null);
    
    // An empty path, unlike null, makes createOrUpdateUser build the container chain. The entry
    // then lands directly under cnUsers if that is configured, else directly under baseDN, and an
    // existing entry elsewhere is moved there.
    userInfo.setPath("");
    
    createOrUpdateUser(sessionController, config, context, userInfo);
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    } 
  }

  
  /**
   * Removes the first entry whose cn matches the upper-cased name; nothing happens when the search
   * finds none. The parent comes from the result's relative name: "cn=BOB,ou=a" gives "ou=a,", so
   * the lookup is "ou=a," + baseDN, while a bare "cn=BOB" gives an empty prefix and baseDN itself.
   */
  public void deleteCredentialInternal(SessionController sessionController, String userName, Connection con) throws Exception {
    DirContext context = null;
    try{
    CredentialConfig config = getCredentialConfig(credentialManagerName);
    String baseDN = (String) config.getParameters().get("baseDN");

    context = getConnection(config);
    
    
    SearchControls searchControls = new SearchControls();
    searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
    
    String searchBase = baseDN;
    String searchFilter = "(cn=" + escapeFilterValue(userName.toUpperCase()) + ")";
    
    NamingEnumeration results = context.search(searchBase, searchFilter, searchControls);
    if(results != null && results.hasMore())
    {
      SearchResult item = (SearchResult) results.next(); 
      String p = item.getName();
      String oldPath = null;
      if(p.indexOf(",") != -1)
      {
        oldPath = p.substring(p.indexOf(",")+1);
        oldPath = oldPath + ",";
      }
      else
      {
        oldPath = "";
      }
      DirContext orgPath = (DirContext) context.lookup(oldPath + baseDN);
      // The entry is destroyed through its parent context, using the upper-cased name as the
      // relative cn.
      orgPath.destroySubcontext("cn=" + userName.toUpperCase());
    }
    
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }     
    
    
    
  }
  
  /**
   * Sets ngfsPassword, lmPassword and ntPassword together. The new name equals the old one, so
   * there is no rename, and no path is set, so the entry is not moved. If the user has no entry
   * yet, createOrUpdateUser creates one.
   */
  public void changePasswordInternal(SessionController sessionController, String userName, 
                                      String password, String lmPassword, String ntPassword, Connection con,
                                      CredentialCallerBean credentialCallerBean) throws Exception {
    DirContext context = null;
    try{
    CredentialConfig config = getCredentialConfig(credentialManagerName);
    context = getConnection(config);

    LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
    userInfo.setUserName(userName.toUpperCase());
    userInfo.setNewUserName(userName.toUpperCase());
    userInfo.setPassWord(password);
    userInfo.setLmPassWord(lmPassword);
    userInfo.setNtPassWord(ntPassword);

    createOrUpdateUser(sessionController, config, context, userInfo);
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }   
  }

  /**
   * Renames the entry from the old to the new upper-cased cn, keeping its parent. With no path or
   * passwords set, createOrUpdateUser only performs the rename and a replace with an empty
   * attribute set.
   */
  public void changeDistinguisheNameInternal(SessionController sessionController, String userNameNew, String userNameOld,
                                             Connection con, CredentialCallerBean credentialCallerBean) throws Exception {
    DirContext context = null;
    try{
    CredentialConfig config = getCredentialConfig(credentialManagerName);
    context = getConnection(config);

    LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
    userInfo.setUserName(userNameOld.toUpperCase());
    userInfo.setNewUserName(userNameNew.toUpperCase());

    createOrUpdateUser(sessionController, config, context, userInfo);
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }   
  }

  
  /**
   * Checks access for the caller, then returns the entry's ntPassword attribute, which is null
   * when the entry lacks it. The elapsed times of the access check and of the directory read are
   * printed to standard error.
   */
  public String getNtPassword(SessionController sessionController, String userName) throws Exception
  {
    long current = System.currentTimeMillis();
    checkAccess(sessionController, userName);
    System.err.println("getNtPassword 1: " + (System.currentTimeMillis()-current));
    current = System.currentTimeMillis();
    
    DirContext context = null;
    String ntPassword = null;
    try{
      CredentialConfig config = getCredentialConfig(credentialManagerName);
      context = getConnection(config);
      CredentialInfoBean infoBean = getCredentialInfo(config, userName.toUpperCase(),context);
      ntPassword = infoBean.getNtPassWord();
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }
    
    System.err.println("getNtPassword 2: " + (System.currentTimeMillis()-current));
    return ntPassword;
  }
  
  /**
   * Writes only the ntPassword attribute and returns the value it was given. No path is set, so
   * the entry is not moved.
   */
  public String setNtPassword(SessionController sessionController, String userName, String ntPassword) throws Exception
  {
    checkAccess(sessionController, userName);
    DirContext context = null;
    try{
      CredentialConfig config = getCredentialConfig(credentialManagerName);
      context = getConnection(config);
      

      LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
      userInfo.setUserName(userName.toUpperCase());
      userInfo.setNtPassWord(ntPassword);

      createOrUpdateUser(sessionController, config, context, userInfo);
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }
    
    return ntPassword;
  }
  
  
  /**
   * Acts only when the entry has no lmPassword value. In that case the stored ngfsPassword text is
   * the input from which an encoded NT password (via the base class), a DES-based LM value and a
   * hex NTLM hash are derived and written back together. When an LM value already exists, the
   * directory is not changed.
   */
  public void changePasswordToDes(SessionController sessionController, String userName) throws Exception
  {
    checkAccess(sessionController, userName);
    DirContext context = null;
    try{
      StringUtils stringUtils = new StringUtils();
      CredentialConfig config = getCredentialConfig(credentialManagerName);
      context = getConnection(config);
      
      CredentialInfoBean infoBean = getCredentialInfo(config, userName.toUpperCase(), context);
      String lmHash = infoBean.getLmPassWord();
      String ntlmHash = infoBean.getPassWord();
      // password keeps the stored text, so reassigning ntlmHash below does not change the input of
      // the three derivations.
      String password = ntlmHash;
      if(lmHash == null || lmHash.length() == 0)
      {
        String ngosPassword = getEncodedNTPassword(sessionController, password, userName);
        DesEncryption des = new DesEncryption();
        lmHash = des.getBaseDESPassword(password);
        
        NTLMEncryption ntlm = new NTLMEncryption();
        ntlmHash = stringUtils.toHexString(ntlm.getNTLMHash(password));
        
        LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
        userInfo.setUserName(userName.toUpperCase());
        userInfo.setPassWord(ntlmHash);
        userInfo.setLmPassWord(lmHash);
        userInfo.setNtPassWord(ngosPassword);

        createOrUpdateUser(sessionController, config, context, userInfo);
      }
      
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    } 
  }
  
  
  /**
   * Builds a JNDI environment from the adminDN, adminPassWord, authMethod, url and
   * initialContextFactory parameters and returns a new InitialDirContext bound as that admin. The
   * caller owns the context and must close it.
   */
  public DirContext getConnection(CredentialConfig config) throws Exception
  {
    
    String adminDn = (String) config.getParameters().get("adminDN");
    String adminPw = (String) config.getParameters().get("adminPassWord");
    
    String authMethod = (String) config.getParameters().get("authMethod");
    String url = (String) config.getParameters().get("url");
    String contextFactory = (String) config.getParameters().get("initialContextFactory");
    
    // 11 is only the initial capacity; five entries are stored.
    Hashtable authEnv = new Hashtable(11);
    authEnv.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
    authEnv.put(Context.PROVIDER_URL, url);
    authEnv.put(Context.SECURITY_AUTHENTICATION, authMethod);
    authEnv.put(Context.SECURITY_PRINCIPAL, adminDn);
    authEnv.put(Context.SECURITY_CREDENTIALS, adminPw);
    return new InitialDirContext(authEnv);
  } 
  
  /**
   * Copies the entry's ngfsPassword into the bean's NTLM hash, lmPassword into its LM hash and
   * ntPassword into its ngos password.
   */
  public CredentialPasswordBean getPasswordHashes(Connection con, CredentialObject credential) throws Exception
  {
    CredentialPasswordBean bean = new CredentialPasswordBean();
    
    DirContext context = null;
    try {
      
      CredentialConfig config = getCredentialConfig(credentialManagerName);
      context = getConnection(config);
      
      CredentialInfoBean infoBean = getCredentialInfo(config, credential.getUserName().toUpperCase(), context);
      
      bean.setNtlmHash(infoBean.getPassWord());
      bean.setLmHash(infoBean.getLmPassWord());
      bean.setNgosPassword(infoBean.getNtPassWord());
      
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }    
    
    return bean;
  }

  /**
   * Searches the whole subtree below baseDN for entries with the given cn. With several matches
   * each one overwrites the previous, so the last one wins; with none the result is null. The name
   * is used exactly as passed, so callers upper-case it first where needed.
   */
  private CredentialInfoBean getCredentialInfo(CredentialConfig config, String userName, DirContext authContext ) throws Exception {
    
    CredentialInfoBean credInfo = null;
    String baseDn = (String) config.getParameters().get("baseDN");
    
    // first search for the user
    SearchControls searchControls = new SearchControls();
    searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
    
    String searchBase = baseDn;
    String searchFilter = "(cn=" + escapeFilterValue(userName) + ")";
    NamingEnumeration results = authContext.search(searchBase, searchFilter, searchControls);
    
    System.err.println("CN : " + results.toString());
    
    if(results == null)
    {
      System.err.println("No item in the name list");
    }
    else
    {
      while(results.hasMore())
      {
        SearchResult item = (SearchResult) results.next();
        Attributes attrs = item.getAttributes();
        
        credInfo = new CredentialInfoBean();
        // The result name is relative to baseDN. The leading cn is dropped and the rest becomes a
        // slash path, so "cn=BOB,ou=b,ou=a" becomes "a/b".
        String path = convertToNgfsPath(config, item.getName(),true);
        credInfo.setPath(path);
        
        Attribute pwAttr  = attrs.get("ngfsPassword");
        // ngfsPassword and lmPassword are read without a null check; ntPassword may be absent, and
        // then gives null.
        credInfo.setPassWord((String) pwAttr.get());
        
        pwAttr  = attrs.get("lmPassword");
        credInfo.setLmPassWord((String) pwAttr.get());
        
        pwAttr  = attrs.get("ntPassword");
        credInfo.setNtPassWord(pwAttr != null ? (String) pwAttr.get() : null);
        
        credInfo.setUserName(userName);
        
      }
    }
    return credInfo;
  }

  // escapes the special characters of an LDAP search filter value
  private static String escapeFilterValue(String value) {
    // A null value stays null. Otherwise backslash, asterisk, parentheses and NUL become
    // backslash-hex escapes, so "A*B(" becomes "A\2aB\28" and the value cannot alter the filter
    // structure.
    if(value == null)
      return null;
    StringBuffer escaped = new StringBuffer();
    for(int i=0;i<value.length();i++)
    {
      char c = value.charAt(i);
      switch(c)
      {
        case '\\': escaped.append("\\5c"); break;
        case '*': escaped.append("\\2a"); break;
        case '(': escaped.append("\\28"); break;
        case ')': escaped.append("\\29"); break;
        case '\0': escaped.append("\\00"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }


  /**
   * Appends a comma to a non-empty path that lacks one, so path + baseDN forms a full DN. Null and
   * empty paths are returned as they are: "ou=a" becomes "ou=a," and "" stays "".
   */
  private String correctPath(String path) {
    if(path!= null && path.length() > 0 && !path.endsWith(","))
      path = path + ",";
    return path;
  }
  
  /**
   * Creates an organizationalUnit entry "ou=groupName," + path + baseDN. An existing entry of that
   * name raises NameAlreadyBoundException, which is swallowed, so repeated calls succeed and path
   * creation can be rerun.
   */
  private void createOrganizationalUnit(CredentialConfig config, DirContext authContext, String path, String groupName) throws Exception {
    try {
      String baseDN = (String) config.getParameters().get("baseDN");
      path = correctPath(path);
      BasicAttributes attrs = new BasicAttributes();
      BasicAttribute ouAttr = new BasicAttribute("ou", groupName);
      attrs.put(ouAttr);
      
      BasicAttribute ocAttr = new BasicAttribute("objectClass");
      ocAttr.add("top");
      ocAttr.add("organizationalUnit");
      attrs.put(ocAttr);
      
      authContext
          .createSubcontext("ou=" + groupName + "," + path + baseDN,
              attrs);
    } catch (NameAlreadyBoundException be) {
      // its alright
    }    
  }

  /**
   * Turns a slash path into the DN prefix placed before baseDN, innermost folder first. With
   * cnUsers "ou=Users" and path "a/b" the steps give "ou=Users", "ou=a,ou=Users", then
   * "ou=b,ou=a,ou=Users", and correctPath returns "ou=b,ou=a,ou=Users,". Without cnUsers, "a/b"
   * gives "ou=b,ou=a,".
   */
  private String convertToLdapPath(CredentialConfig config, String ngfsPath) {
    String sep = "";
    String result = "";
    if(config.getParameters().containsKey("cnUsers"))
    {
      String cnUsers = (String) config.getParameters().get("cnUsers");
      if(cnUsers != null && cnUsers.length() > 0)
      {
        result = cnUsers;
        sep = ",";
      }
    }
    StringTokenizer tokenizer = new StringTokenizer(ngfsPath, "/");
    while (tokenizer.hasMoreElements()) {
      String piece = (String) tokenizer.nextElement();
      result = "ou=" + piece + sep + result;
      sep = ",";
    }
    result =  correctPath(result);
    return result;
  }
  
  /**
   * Reverses convertToLdapPath. With removeLeadingCN the first component is dropped, and a name
   * with no comma becomes empty. A trailing cnUsers value is cut off case-insensitively, then each
   * remaining component's text after '=' is prepended. With cnUsers "ou=Users",
   * "cn=BOB,ou=b,ou=a,ou=Users" becomes "ou=b,ou=a," and then "a/b".
   */
  private String convertToNgfsPath(CredentialConfig config, String ldapPath, boolean removeLeadingCN) {
    if(removeLeadingCN && ldapPath.indexOf(",") != -1)
    {
      ldapPath = ldapPath.substring(ldapPath.indexOf(",")+1);
    }
    else if(removeLeadingCN)
    {
      ldapPath = "";
    }
    
    if(config.getParameters().containsKey("cnUsers"))
    {
      String cnUsers = (String) config.getParameters().get("cnUsers");
      
      if(ldapPath.toUpperCase().endsWith(cnUsers.toUpperCase()))
      {
        ldapPath = ldapPath.substring(0, ldapPath.length() - cnUsers.length());
      }
    }
    
    String sep = "";
    String result = "";
    StringTokenizer tokenizer = new StringTokenizer(ldapPath, ",");
    while (tokenizer.hasMoreElements()) {
      String piece = tokenizer.nextToken();
      if(piece.length() > 0)
      {
        piece = piece.substring(piece.indexOf('=')+1);
        result = piece + sep + result;
        sep = "/";
      }
    }
    return result;
  }
  
  /**
   * Works like convertToLdapPath but also creates each ou entry, outermost first, so every parent
   * exists before its child is created. The cnUsers container is created as an ou named by the
   * text after its '='. With cnUsers "ou=Users" and path "a/b" it creates "ou=Users",
   * "ou=a,ou=Users" and "ou=b,ou=a,ou=Users" under baseDN and returns "ou=b,ou=a,ou=Users,".
   */
  private String createAllPaths(CredentialConfig config, DirContext authContext, String path) throws Exception{
    String sep = "";
    String result = "";
    
    if(config.getParameters().containsKey("cnUsers"))
    {
      String cnUsers = (String) config.getParameters().get("cnUsers");
      if(cnUsers != null && cnUsers.length() > 0)
      {
        // result is still empty here, so the container is created directly under baseDN.
        createOrganizationalUnit(config, authContext, result, cnUsers.substring(cnUsers.indexOf('=')+1));
        result = cnUsers;
        sep = ",";
      }
    }
    
    StringTokenizer tokenizer = new StringTokenizer(path, "/");
    while (tokenizer.hasMoreElements()) {
      String piece = (String) tokenizer.nextElement();
      createOrganizationalUnit(config, authContext, result, piece);
      result = "ou=" + piece + sep + result;
      sep = ",";
    }
    result =  correctPath(result);
    return result;
  }
  
  
  /**
   * Finds the entry by the cn of userInfo's user name. If there is none, a new entry is created
   * under the requested path; otherwise the entry is moved, renamed and has its attributes
   * replaced, in that order. Only fields set on userInfo are written, so callers pass partial
   * beans to change single attributes.
   */
  public void createOrUpdateUser(SessionController sessionController, CredentialConfig config, DirContext authContext, LDapCreateUserInfo userInfo) throws Exception {
    String baseDN = (String) config.getParameters().get("baseDN");
    
    // bathpath rekursive erzeugen
    String path = null;
    // A null path keeps the entry where it is; any non-null path, even an empty one, builds the
    // container chain and may cause a move.
    if(userInfo.getPath() != null)
    {
      path = createAllPaths(config, authContext, userInfo.getPath());
    }
    
    boolean create = true;
    String searchBase = "";
    String searchFilter = "";
    String oldPath = null;
    DirContext orgUser = null;
    DirContext orgPath = null;
    
    // first search for the user
    SearchControls searchControls = new SearchControls();
    searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
    searchBase = baseDN;
    searchFilter = "(cn=" + escapeFilterValue(userInfo.getUserName()) + ")";
    NamingEnumeration results = authContext.search(searchBase, searchFilter, searchControls);
    // Only the first search result is used. Its relative name gives both the entry (name + baseDN)
    // and its parent (everything after the first comma, plus a trailing comma, + baseDN), which
    // the move below needs.
    if(results != null && results.hasMore())
    {
      SearchResult item = (SearchResult) results.next(); 
      System.err.println(item.getClass().getName());
      System.err.println("Path: " + item.getName());
      String p = item.getName();
      if(p.indexOf(",") != -1)
      {
        oldPath = p.substring(p.indexOf(",")+1);
        oldPath = oldPath + ",";
      }
      else
      {
        oldPath = "";
      }
      orgUser = (DirContext) authContext.lookup(p + "," + baseDN);
      orgPath = (DirContext) authContext.lookup(oldPath + baseDN);
      create = false;
    }
    
    if(create == true)
    {
      // create the new user
      if(path == null) path = createAllPaths(config, authContext, "");
      BasicAttributes attrs = new BasicAttributes();
      
      BasicAttribute ocAttr = new BasicAttribute("objectClass");
      ocAttr.add("top");
      ocAttr.add("organizationalRole");
      ocAttr.add("simpleSecurityObject");
      ocAttr.add("ngfsSamAccount");
      attrs.put(ocAttr);
      
      BasicAttribute cnAttr = new BasicAttribute("cn", userInfo.getUserName());
      attrs.put(cnAttr);
      
      if(userInfo.getPassWord() != null) {
        // clearPw is set here, so getMd5Pw hashes the ngfsPassword value itself, and userPassword
        // holds "{MD5}" plus the Base64 MD5 of that text.
        BasicAttribute  pwAttr = new BasicAttribute("userPassword", getMd5Pw(sessionController, userInfo.getNtPassWord(), userInfo.getUserName(), userInfo.getPassWord()).getBytes());
        attrs.put(pwAttr);
        BasicAttribute ngfsPwAttr = new BasicAttribute("ngfsPassword", userInfo.getPassWord());
        attrs.put(ngfsPwAttr);        
      }
      else
      {
        // Without a password the entry still gets an empty userPassword value.
        BasicAttribute  pwAttr = new BasicAttribute("userPassword", "");
        attrs.put(pwAttr);
      }
        
      if(userInfo.getLmPassWord() != null) {
        BasicAttribute  lmAttr = new BasicAttribute("lmPassword", userInfo.getLmPassWord());
        attrs.put(lmAttr);
      }
      
      if(userInfo.getNtPassWord() != null) {
        BasicAttribute  ntAttr = new BasicAttribute("ntPassword", userInfo.getNtPassWord());
        attrs.put(ntAttr);
      }
      
      // All addresses go into one multi-valued mail attribute.
      if(userInfo.getMailAdresses() != null)
      {
        ArrayList mailAddresses = userInfo.getMailAdresses();
        int len = mailAddresses.size();
        BasicAttribute  ntAttr = new BasicAttribute("mail");
        
        for(int i=0;i<len;i++)
        {
          ntAttr.add((String)mailAddresses.get(i));
        }
      
        attrs.put(ntAttr);
      }

      // path already ends with a comma or is empty, giving for example "cn=BOB,ou=a,ou=Users," +
      // baseDN.
      authContext.createSubcontext("cn=" + userInfo.getUserName() + "," + path + baseDN, attrs);
    }
    else
    {
      BasicAttributes attrs = new BasicAttributes();
      
      // A move happens only when a path was requested and differs from the current parent prefix.
      // The entry is bound under the new parent and then unbound from the old one. oldPath then
      // takes the new prefix, so the rename and modify below address the moved entry.
      if(path != null && ! path.equals(oldPath))
      {
        DirContext newPath = (DirContext) authContext.lookup(path + baseDN);
        
        // umbenennen
        newPath.bind("cn=" + userInfo.getUserName(), orgUser);
        
        //loeschen des alten datensatzes
        orgPath.unbind("cn=" + userInfo.getUserName());
        
        oldPath = path;
      }
      
      String userName = userInfo.getUserName();

      // The rename keeps the parent. Afterwards userName holds the new cn, so the attribute
      // replacement targets the renamed entry.
      if(userInfo.getNewUserName() != null && ! userInfo.getNewUserName().equals(userName) )
      {
        authContext.rename("cn=" + userName + "," + oldPath + baseDN, "cn=" + userInfo.getNewUserName() + "," + oldPath + baseDN);
        userName = userInfo.getNewUserName();
      }
      
      if(userInfo.getPassWord() != null) {
        // clearPw is null here, so getMd5Pw recovers the clear text from the ntPassword value
        // through EncoderHandler. It looks the user up by the name from userInfo, which is the
        // name before any rename.
        BasicAttribute  pwAttr = new BasicAttribute("userPassword", getMd5Pw(sessionController, userInfo.getNtPassWord(), userInfo.getUserName(), null).getBytes());
        attrs.put(pwAttr);
      }
      
      if(userInfo.getPassWord() != null) {
        BasicAttribute  pwAttr = new BasicAttribute("ngfsPassword", userInfo.getPassWord());
        attrs.put(pwAttr);
      }

      if(userInfo.getLmPassWord() != null) {
        BasicAttribute  lmAttr = new BasicAttribute("lmPassword", userInfo.getLmPassWord());
        attrs.put(lmAttr);
      }
      
      if(userInfo.getNtPassWord() != null) {
        BasicAttribute  ntAttr = new BasicAttribute("ntPassword", userInfo.getNtPassWord());
        attrs.put(ntAttr);
      }
      
      if(userInfo.getMailAdresses() != null)
      {
        ArrayList mailAddresses = userInfo.getMailAdresses();
        int len = mailAddresses.size();
        BasicAttribute  ntAttr = new BasicAttribute("mail");
        
        for(int i=0;i<len;i++)
        {
          ntAttr.add((String)mailAddresses.get(i));
        }
      
        attrs.put(ntAttr);
      }
      
      // REPLACE_ATTRIBUTE replaces only the attributes collected above; fields left unset keep
      // their values on the entry.
      authContext.modifyAttributes("cn=" + userName + "," + oldPath + baseDN, DirContext.REPLACE_ATTRIBUTE, attrs);
    }
  }
  
  /**
   * Returns "{MD5}" followed by the Base64 MD5 digest of the clear password's bytes in the
   * platform default charset. A given clearPw is used directly. Otherwise pw is decoded by an
   * EncoderHandler keyed with the user's id and the id of the primary profile's home folder.
   */
  public String getMd5Pw(SessionController sessionController, String pw, String userName, String clearPw) throws Exception {
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    if(clearPw == null)
    {
      DirectoryUserObjectClientBean user = sessionController.getUserByName(userName);
      PrimaryUserProfileObjectClientBean pup = user.getPrimrayUserProfile();
      
      FolderObjectClientBean homeFolder = pup.getHomeFolder();
      EncoderHandler eh = new EncoderHandler(""+user.getId(), ""+ homeFolder.getId());
      // get the clear pw
      pw = eh.getPassword(pw);      
    }
    else pw = clearPw;
    
    // The empty salt array adds nothing to the digest, so the result depends on the password
    // alone.
    byte salt[] = new byte[0]; // no salt is used
    String label = null;

    // add password and salt to the digest
    md5.reset();
    md5.update(pw.getBytes());
    md5.update(salt);

    // hash password
    byte[] pwhash = md5.digest();

    Base64.Encoder encoder = Base64.getEncoder();

    return "{MD5}" + new String (encoder.encode(pwhash));
  }
  
  /**
   * Checks access, then copies the found entry's fields into a new bean. Returns null, logging an
   * error, when no entry has the upper-cased name.
   */
  public CredentialInfoBean getCredentialInfo(SessionController sessionController, String userName) throws Exception {
    checkAccess(sessionController, userName);
    DirContext context = null;
    CredentialInfoBean credInfo = new CredentialInfoBean();
    
    try{
    
    CredentialConfig config = getCredentialConfig(credentialManagerName);
  
    context = getConnection(config);
    
    CredentialInfoBean infoBean = getCredentialInfo(config, userName.toUpperCase(),context);
      if (infoBean != null) {
        credInfo.setPassWord(infoBean.getPassWord());
        credInfo.setLmPassWord(infoBean.getLmPassWord());
        credInfo.setNtPassWord(infoBean.getNtPassWord());
        credInfo.setUserName(infoBean.getUserName());
        credInfo.setPath(infoBean.getPath());
      } else {
        System.err.println("ERROR: LDAP User not found: " + userName); 
        credInfo = null;
      }
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }
    return credInfo;
  }
  
  
  /**
   * Writes all credential fields, the path and the mail addresses from the user's email profiles
   * in one createOrUpdateUser call, so the entry may be created or moved and updated at once. A
   * null path leaves the entry in place.
   */
  public void setCredentialInfo(SessionController sessionController, CredentialInfoBean credentialInfo) throws Exception {
    checkAccess(sessionController, credentialInfo.getUserName().toUpperCase());
    DirContext context = null;
    try{
      CredentialConfig config = getCredentialConfig(credentialManagerName);
      context = getConnection(config);
      
      LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
      
      userInfo.setUserName(credentialInfo.getUserName().toUpperCase());
      userInfo.setNtPassWord(credentialInfo.getNtPassWord());
      userInfo.setLmPassWord(credentialInfo.getLmPassWord());
      userInfo.setPassWord(credentialInfo.getPassWord());
      userInfo.setPath(credentialInfo.getPath());
      
      DirectoryUserObjectClientBean user = sessionController.getUserByName(credentialInfo.getUserName());
      // The mail list is always set, even when the user has no profiles, so the mail attribute is
      // always part of this write.
      ArrayList mailAddresses = new ArrayList();
      
      EmailUserProfileObjectClientBean[] profiles = user.getEmailUserProfiles();
      if(profiles != null)
      {
        int len = profiles.length;
        for(int i=0;i<len;i++)
        {
          mailAddresses.add(profiles[i].getEmailAddress());
        }
      }
      userInfo.setMailAdresses(mailAddresses);
      createOrUpdateUser(sessionController, config, context, userInfo);
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }      
  }
  
  /**
   * Moves the user's entry to the path the base class reports for the user; nothing happens when
   * that path is null. No passwords are set, so besides the move only an empty attribute
   * replacement is made. If the entry is missing, a new one is created with an empty userPassword.
   */
  public void updatePaths(SessionController sessionController, String userName) throws Exception {
    DirContext context = null;
    try{
      CredentialConfig config = getCredentialConfig(credentialManagerName);
      context = getConnection(config);

      LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
      String path = getPathOfUser(sessionController, userName.toUpperCase());

      if(path != null)
      {
        userInfo.setUserName(userName.toUpperCase());
        userInfo.setPath(path);
        createOrUpdateUser(sessionController, config, context, userInfo);
      }
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }
  }

  /**
   * Replaces only the mail attribute of the user's entry with the addresses from the user's email
   * profiles, using the session controller held by the user bean. An entry is created if none
   * exists.
   */
  public void updateUser(DirectoryUserObjectClientBean user) throws Exception {
    DirContext context = null;
    try{
      CredentialConfig config = getCredentialConfig(credentialManagerName);
      context = getConnection(config);
      
      LDapCreateUserInfo userInfo = new LDapCreateUserInfo();
      ArrayList mailAddresses = new ArrayList();
      
      EmailUserProfileObjectClientBean[] profiles = user.getEmailUserProfiles();
      if(profiles != null)
      {
        int len = profiles.length;
        for(int i=0;i<len;i++)
        {
          mailAddresses.add(profiles[i].getEmailAddress());
        }
      }
      userInfo.setUserName(user.getName().toUpperCase());
      userInfo.setMailAdresses(mailAddresses);

      createOrUpdateUser(user.getSessionController(), config, context, userInfo);
    }
    finally
    {
      try{
        context.close();
      }
      catch (Exception e) {
        //ignore
      }      
    }    
  }


}

/*
 * Runs one end-to-end pass over the client web-service wrappers against a running server, and
 * every wrapper except logout gets the id of a single server transaction. main reads a user name
 * and password, the constructor takes the service URL from WsProperties, and the inherited
 * runLogin produces the login bean that runTest needs. runTest works in a fixed order: it removes
 * leftovers of an earlier pass, creates admin folders, a user, three groups and an ACL, and
 * exercises membership and ACL calls. It then builds folder chains, uploads, downloads, moves,
 * copies and searches files, and deletes everything it made. The transaction is ended after a full
 * pass, while the finally block sends an abort whenever an exception or throwable stopped the pass
 * first. Results are printed to standard error rather than asserted.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.administration.AccessControlEntryBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.administration.WsAddEntriesToAcl;
import valdator.roi.interfaces.webservices.client.utils.administration.WsAddMembersToGroup;
import valdator.roi.interfaces.webservices.client.utils.administration.WsAddToGroup;
import valdator.roi.interfaces.webservices.client.utils.administration.WsCreateACL;
import valdator.roi.interfaces.webservices.client.utils.administration.WsCreateGroup;
import valdator.roi.interfaces.webservices.client.utils.administration.WsCreateNewUser;
import valdator.roi.interfaces.webservices.client.utils.administration.WsDeleteUser;
import valdator.roi.interfaces.webservices.client.utils.administration.WsGetAclEntries;
import valdator.roi.interfaces.webservices.client.utils.administration.WsGetGroupMembers;
import valdator.roi.interfaces.webservices.client.utils.administration.WsModifyUser;
import valdator.roi.interfaces.webservices.client.utils.administration.WsRemoveFromGroup;
import valdator.roi.interfaces.webservices.client.utils.administration.WsRemoveMembersFromAcl;
import valdator.roi.interfaces.webservices.client.utils.administration.WsRemoveMembersFromGroup;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.filing.WsAddItemToFolder;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCopyObject;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCreateFolder;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCreateObject;
import valdator.roi.interfaces.webservices.client.utils.filing.WsDeleteObject;
import valdator.roi.interfaces.webservices.client.utils.filing.WsDownloadFile;
import valdator.roi.interfaces.webservices.client.utils.filing.WsGetClassNameFromId;
import valdator.roi.interfaces.webservices.client.utils.filing.WsGetIdFromFullPath;
import valdator.roi.interfaces.webservices.client.utils.filing.WsIsLocked;
import valdator.roi.interfaces.webservices.client.utils.filing.WsMoveObject;
import valdator.roi.interfaces.webservices.client.utils.filing.WsRemoveItemFromFolder;
import valdator.roi.interfaces.webservices.client.utils.filing.WsUpdateObject;
import valdator.roi.interfaces.webservices.client.utils.filing.WsUploadFile;
import valdator.roi.interfaces.webservices.client.utils.items.WsGetItemsFromFolder;
import valdator.roi.interfaces.webservices.client.utils.items.WsGetItemsFromRelation;
import valdator.roi.interfaces.webservices.client.utils.login.WsLogout;
import valdator.roi.interfaces.webservices.client.utils.search.WsSearch;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsEndTransaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Inherits credential and URL storage, runLogin and checkResponseError from TestBaseClass. The
 * fields here only hold fixed names, and every id the test needs lives in runTest's local
 * variables, so each run starts without carried-over state.
 */
public class TestAllWsUtils extends TestBaseClass {

  /**
   * Name of the test user. It is also used as the initial password and as the email address value
   * at creation, and the user is always addressed by this name, not by id, when it is modified,
   * added to or removed from groups, and deleted.
   */
  private String TESTUSERNAME = "ws.hugo.dies.ist.ein.testuser";
  /**
   * Shared name of the three admin folders created under the User, Role and Group folders. The
   * opening cleanup looks up exactly these three paths, so a rerun after an aborted pass finds the
   * same folders again and removes them before recreating them.
   */
  private String TESTFOLDERNAME = "WS-TestUser.dies ist ein test";
  /**
   * Name of the top folder of the file chains built under the Files folder. It is the first
   * segment of the first createTestFolders path, the target of the move step, and the first path
   * checked by the opening cleanup.
   */
  private String TESTFOLDERDATEIEN = "WS-TestFolder.dies ist ein test";

  /**
   * Group 1 receives group 2 and the test user as members, later loses the test user again, and is
   * granted the AG_PB_READ and AG_PB_WRITE bundles on the ACL.
   */
  private String GROUP_1_TESTNAME = "GROUP_WS-Test_ALL_USER.dies.ist.ein.test";
  /**
   * Group 2 holds the test user, is nested into groups 1 and 3, gets the AG_PB_ALL and
   * AG_PB_PROTECTED entries, and is finally removed from the ACL by id.
   */
  private String GROUP_2_TESTNAME = "GROUP_WS-Test_USER.dies.ist.ein.test";
  /**
   * Group 3 is filled through WsAddToGroup and emptied of the test user through WsRemoveFromGroup,
   * so it covers the second pair of membership wrappers that groups 1 and 2 do not use.
   */
  private String GROUP_3_TESTNAME = "GROUP_WS-Test_USER_XX.dies.ist.ein.test";

  /**
   * Name of the only ACL the test creates; it is stored in the Role admin folder and is passed as
   * the Acl attribute when the file object is created.
   */
  private String ACL_1_TESTNAME = "ACL_WS-Test_ALL_USER_READ.dies.ist.ein.test";

  /**
   * Expects args[0] as user name and args[1] as password. main only constructs this object after
   * checking that there are at least two arguments, so both indexes exist here.
   */
  public TestAllWsUtils(String[] args) {
    this.setUserName(args[0]);
    this.setPassWord(args[1]);

    // The URL read here is what getUrl() returns for every wrapper in runTest except upload and
    // download, which take their own URLs from a fresh WsProperties instance.
    WsProperties prop = new WsProperties();
    setUrl(prop.getWebServiceUrl());
  }

  /**
   * Needs a login bean for a connected session; main checks getConnected before calling. Nothing
   * is thrown to the caller: exceptions and throwables are printed, and the method returns after
   * the finally block has had the chance to abort an open transaction. Each step reads ids
   * produced by earlier steps, so reordering steps breaks their lookups.
   */
  public void runTest(LoginResponseBean loginResponseBean) throws Exception {
    // One StringUtils is used for every id conversion in this method: a returned id string has any
    // double quotes stripped by strReplace and is then parsed by new Long, so a value written as
    // "4711" in quotes becomes 4711. A non-numeric value throws NumberFormatException, which ends
    // the pass through the catch below.
    StringUtils su = new StringUtils();

    // start a transaction and return an ID
    // calls to ALL web services need now this id as parameter.
    // We can therefore force all acutal web services to be within a transaction.
    String transactionId = null;
    // transactionId is declared before the try so the finally block can read it. It is non-null
    // from a successful begin until the commit clears it, and that value alone decides whether
    // finally sends an abort.
    try {
      // The transaction must begin before anything else, because every later wrapper except logout
      // takes its id in the constructor.
      WsBeginTransaction wsBeginTransaction = new WsBeginTransaction(loginResponseBean, getUrl());

      // set the specificated transaction timeout
      wsBeginTransaction.setTransactionTimeout(30);

      // If doWs or the following check throws, transactionId is still null at that point, so
      // finally sends no abort for a transaction that never got an id.
      TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
      checkResponseError(beginResponse);

      // the transaction id - for subsequent webservices calls within the transaction
      transactionId = beginResponse.getTransactionId();

      // Cleanup of the file tree: the top test folder is looked up by full path and, when found,
      // deleted, so the folders created later can reuse the same names. The three admin folders
      // are handled the same way further down.
      Long myIdL = null;
      WsGetIdFromFullPath wsgidffpL = new WsGetIdFromFullPath(loginResponseBean, getUrl(), transactionId);
      wsgidffpL.setFullpath("/valdator/roi/Files/" + TESTFOLDERDATEIEN);
      myIdL = wsgidffpL.doWs();
      // ignore a "not found"
      if (!((wsgidffpL.getItemsResponseBean().getErrorKey() != null) && (wsgidffpL.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")))) {
        // Reached when the error key is null or anything other than OBJECT_NOT_FOUND; a missing
        // folder therefore skips both the check and the delete, and a null id after a clean lookup
        // also skips the delete.
        checkResponseError(wsgidffpL.getItemsResponseBean());

        if (myIdL != null){
          // Folder deletes here and in the teardown all set deleteIfExists and deleteAllReferences
          // together, while the group and ACL deletes at the end leave both flags unset.
          WsDeleteObject wsdoL = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
          ObjectLookupBean deleteObjectL = new ObjectLookupBean();
          deleteObjectL.setObjectId(myIdL);
          deleteObjectL.setClassName("FolderObject");
          wsdoL.setDeleteObject(deleteObjectL);
          wsdoL.setDeleteIfExists(true);
          wsdoL.setDeleteAllReferences(true);
          ParseXMLResponseBean parseXMLResponseBeanL = wsdoL.doWs();
          checkResponseError(parseXMLResponseBeanL);
          System.err.println("delete Folder LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
        }
      }

      // Cleanup of the User admin folder: before the folder itself is removed, its contents are
      // listed and the test user is deleted with the same owning-user and delete-home-folder
      // settings used in the teardown.
      WsGetIdFromFullPath wsgidffpL1 = new WsGetIdFromFullPath(loginResponseBean, getUrl(), transactionId);
      wsgidffpL1.setFullpath("/valdator/roi/Administration/User/" + TESTFOLDERNAME);
      myIdL = wsgidffpL1.doWs();
      // ignore a "not found"
      if (!((wsgidffpL1.getItemsResponseBean().getErrorKey() != null) && (wsgidffpL1.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")))) {
        checkResponseError(wsgidffpL1.getItemsResponseBean());

        if (myIdL != null){

          // we need to delete the user in the correct folder
          // Get a list of all users in the folder
          WsGetItemsFromFolder wsgiff = new WsGetItemsFromFolder(loginResponseBean, getUrl(), transactionId);
          // The listing asks for the ID attribute only, sorted ascending by ID on
          // DirectoryUserObject, so getAttributes()[0] of each returned item is that quoted ID.
          ObjectLookupBean fL = new ObjectLookupBean();
          fL.setObjectId(myIdL);
          wsgiff.setFolder(fL);
          wsgiff.setSortAttribute("ID");
          wsgiff.setSortClassName("DirectoryUserObject");
          wsgiff.setSortOrder("ascending");
          wsgiff.setAttributeNames(new String[] {"ID"});
          ItemsResponseBean itemsResponseBean = wsgiff.doWs();
          checkResponseError(itemsResponseBean);

          // Die Ergebnisse auslesen
          ItemBean[] items = itemsResponseBean.getItems();

          // A null items array skips the user deletes entirely, and an empty array does the same
          // because the loop then never runs.
          if (items != null) {
            int len = items.length;
            for (int i=0;i<len;i++) {
              Long usID = new Long(su.strReplace(items[i].getAttributes()[0], "\"", "")); // this is the userID
              WsDeleteUser wsduL = new WsDeleteUser(loginResponseBean, getUrl(), transactionId);

              // MUST set the UserName investigate from the UserID
              wsduL.setUser(TESTUSERNAME);
              // MUST set an evtl. other user
              wsduL.setOwningUser("roi");
              wsduL.setDeleteHomeFolder(true);

              AdministrationResponseBean administrationResponseBeanL = wsduL.doWs();
              checkResponseError(administrationResponseBeanL);
              System.err.println("Löschen Error : " + administrationResponseBeanL.getLogError());
            }
          }

          // Runs after the user loop, so the users in this folder are handled before the folder
          // and all references to it are deleted.
          WsDeleteObject wsdoL = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
          ObjectLookupBean deleteObjectL = new ObjectLookupBean();
          deleteObjectL.setObjectId(myIdL);
          deleteObjectL.setClassName("FolderObject");
          wsdoL.setDeleteObject(deleteObjectL);
          wsdoL.setDeleteIfExists(true);
          wsdoL.setDeleteAllReferences(true);
          ParseXMLResponseBean parseXMLResponseBeanL = wsdoL.doWs();
          checkResponseError(parseXMLResponseBeanL);
          System.err.println("delete Folder LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
        }
      }

      Long myIdLZ = null;

      // Cleanup of the Group admin folder follows the same lookup, not-found skip and flagged
      // delete pattern; myIdLZ is reused for the Role folder below, so no id carries over from one
      // lookup to the next.
      WsGetIdFromFullPath wsgidffpL2 = new WsGetIdFromFullPath(loginResponseBean, getUrl(), transactionId);
      wsgidffpL2.setFullpath("/valdator/roi/Administration/Group/" + TESTFOLDERNAME);
      myIdLZ = wsgidffpL2.doWs();
      // ignore a "not found"
      if (!((wsgidffpL2.getItemsResponseBean().getErrorKey() != null) && (wsgidffpL2.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")))) {
        checkResponseError(wsgidffpL2.getItemsResponseBean());

        if (myIdLZ != null){
          WsDeleteObject wsdoL = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
          ObjectLookupBean deleteObjectL = new ObjectLookupBean();
          deleteObjectL.setObjectId(myIdLZ);
          deleteObjectL.setClassName("FolderObject");
          wsdoL.setDeleteObject(deleteObjectL);
          wsdoL.setDeleteIfExists(true);
          wsdoL.setDeleteAllReferences(true);
          ParseXMLResponseBean parseXMLResponseBeanL = wsdoL.doWs();
          checkResponseError(parseXMLResponseBeanL);
          System.err.println("delete Folder LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
        }
      }

      // The Role admin folder is the last leftover checked; after it, all four paths the test
      // creates under fixed names have been looked up and, where found, removed.
      WsGetIdFromFullPath wsgidffpL3 = new WsGetIdFromFullPath(loginResponseBean, getUrl(), transactionId);
      wsgidffpL3.setFullpath("/valdator/roi/Administration/Role/" + TESTFOLDERNAME);
      myIdLZ = wsgidffpL3.doWs();
      // ignore a "not found"
      if (!((wsgidffpL3.getItemsResponseBean().getErrorKey() != null) && (wsgidffpL3.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")))) {
        checkResponseError(wsgidffpL3.getItemsResponseBean());

        if (myIdLZ != null) {
          WsDeleteObject wsdoL = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
          ObjectLookupBean deleteObjectL = new ObjectLookupBean();
          deleteObjectL.setObjectId(myIdLZ);
          deleteObjectL.setClassName("FolderObject");
          wsdoL.setDeleteObject(deleteObjectL);
          wsdoL.setDeleteIfExists(true);
          wsdoL.setDeleteAllReferences(true);
          ParseXMLResponseBean parseXMLResponseBeanL = wsdoL.doWs();
          checkResponseError(parseXMLResponseBeanL);
          System.err.println("delete Folder LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
        }
      }

      // Creates the User, Role and Group admin folders in that order, each named TESTFOLDERNAME.
      // Their ids fuId, frId and fgId are kept as the destinations for the user, the ACL and the
      // groups, and for the three final folder deletes.
      WsCreateFolder wscf = new WsCreateFolder(loginResponseBean, getUrl(), transactionId);
      wscf.setName(TESTFOLDERNAME);
      wscf.setDescription("Test");
      ObjectLookupBean destinationFolder = new ObjectLookupBean();
      destinationFolder.setFullPath("/valdator/roi/Administration/User");
      wscf.setDestinationFolder(destinationFolder);
      ParseXMLResponseBean parseXMLResponseBean = wscf.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] folderUserId = parseXMLResponseBean.getReturnValues();
      Long fuId = null;
      if (folderUserId != null) {
        // Only the first return value is parsed; when getReturnValues is null the id stays null,
        // is printed as null, and later steps that address this folder by id pass a null id.
        fuId = new Long(su.strReplace(folderUserId[0], "\"", ""));
      }
      System.err.println("Folder has been created with Id :" + fuId);

      // Eigene Rolle
      wscf = new WsCreateFolder(loginResponseBean, getUrl(), transactionId);
      // Each wrapper instance is used for exactly one doWs call in this method, so wscf,
      // destinationFolder and parseXMLResponseBean are simply reassigned to fresh objects for the
      // next create.
      wscf.setName(TESTFOLDERNAME);
      wscf.setDescription("Test");
      destinationFolder = new ObjectLookupBean();
      destinationFolder.setFullPath("/valdator/roi/Administration/Role");
      wscf.setDestinationFolder(destinationFolder);
      parseXMLResponseBean = wscf.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] folderRoleId = parseXMLResponseBean.getReturnValues();
      Long frId = null;
      // frId is the destination of the ACL created further down and the id of the Role admin
      // folder deleted near the end.
      if (folderRoleId != null) {
        frId = new Long(su.strReplace(folderRoleId[0], "\"", ""));
      }
      System.err.println("Folder for ACL has been created with Id :" + frId);

      //  Eigene Gruppe
      wscf = new WsCreateFolder(loginResponseBean, getUrl(), transactionId);
      wscf.setName(TESTFOLDERNAME);
      wscf.setDescription("Test");
      destinationFolder = new ObjectLookupBean();
      destinationFolder.setFullPath("/valdator/roi/Administration/Group");
      wscf.setDestinationFolder(destinationFolder);
      parseXMLResponseBean = wscf.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] folderGroupId = parseXMLResponseBean.getReturnValues();
      Long fgId = null;
      // fgId is the destination of all three groups, which are placed by this id with class
      // FolderObject rather than by path.
      if (folderGroupId != null) {
        fgId = new Long(su.strReplace(folderGroupId[0], "\"", ""));
      }
      System.err.println("Folder created with Id :" + fgId);

      // The user is placed by full path into the User admin folder created above, so that folder
      // must already exist; the password starts equal to the user name until the modify step below
      // changes it.
      WsCreateNewUser wscnu = new WsCreateNewUser(loginResponseBean, getUrl(), transactionId);
      wscnu.setUserName(TESTUSERNAME);
      wscnu.setPassWord(TESTUSERNAME);
      wscnu.setAdminEnabled(false);
      destinationFolder = new ObjectLookupBean();
      destinationFolder.setFullPath("/valdator/roi/Administration/User/"+TESTFOLDERNAME);
      wscnu.setDestinationFolder(destinationFolder);
      wscnu.setDirectoryUserDescription("Beschreibung");
      wscnu.setEmailAddresses(TESTUSERNAME);
      wscnu.setEventAssistancePaths(new String[]{"/valdator/roi/files"});
      wscnu.setFamilyName("hugo");
      wscnu.setGivenName("ws");
      wscnu.setLanguage("de");
      parseXMLResponseBean = wscnu.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] userId = parseXMLResponseBean.getReturnValues();
      Long uId = null;
      if (userId != null) {
        uId = new Long(su.strReplace(userId[0], "\"", ""));
      }
      System.err.println("User created with Id :" + uId);

      //  Test einmal Password ändern
      WsModifyUser wsmu = new WsModifyUser(loginResponseBean, getUrl(), transactionId);
      // The user to modify is addressed by name and class DirectoryUserObject rather than by the
      // uId returned from the create call.
      ObjectLookupBean myUser = new ObjectLookupBean();
      myUser.setName(TESTUSERNAME);
      myUser.setClassName("DirectoryUserObject");
      wsmu.setUser(myUser);
      wsmu.setPassWord("newPassword");
      AdministrationResponseBean modifyUserResponse = wsmu.doWs();
      // an unknown user aborts the test
      if ((modifyUserResponse.getErrorKey() != null) && (modifyUserResponse.getErrorKey().equals("ADMINISTRATION_USER_NOT_FOUND"))) {
        // ADMINISTRATION_USER_NOT_FOUND is raised as an Exception whose message is that key, so
        // the catch prints the key as the abort reason and finally then aborts the transaction.
        throw new Exception(modifyUserResponse.getErrorKey());
      }

      // Any error key other than the user-not-found one is left to the shared check.
      checkResponseError(modifyUserResponse);
      System.err.println("Password of Users changed. LogError : " + modifyUserResponse.getLogError() + "\nErrorKey : " + modifyUserResponse.getErrorKey());


      //  Groups anlegen
      WsCreateGroup wscg = new WsCreateGroup(loginResponseBean, getUrl(), transactionId);
      // All three groups use the same description and the same destination, the Group admin folder
      // by id fgId; each returned id, or null when no values come back, is kept for membership,
      // ACL entries and deletion.
      wscg.setName(GROUP_1_TESTNAME);
      wscg.setDescription("Test Group for WebServices");
      destinationFolder = new ObjectLookupBean();
      destinationFolder.setClassName("FolderObject");
      destinationFolder.setObjectId(fgId);
      wscg.setDestinationFolder(destinationFolder);
      parseXMLResponseBean = wscg.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] groupGIdArr = parseXMLResponseBean.getReturnValues();
      Long groupGId = null;
      if (groupGIdArr != null) {
        groupGId = new Long(su.strReplace(groupGIdArr[0], "\"", ""));
      }
      System.err.println(GROUP_1_TESTNAME + " created with Id :" + groupGId);


      wscg = new WsCreateGroup(loginResponseBean, getUrl(), transactionId);
      wscg.setName(GROUP_2_TESTNAME);
      wscg.setDescription("Test Group for WebServices");
      destinationFolder = new ObjectLookupBean();
      destinationFolder.setClassName("FolderObject");
      destinationFolder.setObjectId(fgId);
      wscg.setDestinationFolder(destinationFolder);
      parseXMLResponseBean = wscg.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] groupGIdArr2 = parseXMLResponseBean.getReturnValues();
      Long groupGId2 = null;
      if (groupGIdArr2 != null) {
        groupGId2 = new Long(su.strReplace(groupGIdArr2[0], "\"", ""));
      }
      System.err.println(GROUP_2_TESTNAME + " created with Id :" + groupGId2);


      wscg = new WsCreateGroup(loginResponseBean, getUrl(), transactionId);
      wscg.setName(GROUP_3_TESTNAME);
      wscg.setDescription("Test Group for WebServices");
      destinationFolder = new ObjectLookupBean();
      destinationFolder.setClassName("FolderObject");
      destinationFolder.setObjectId(fgId);
      wscg.setDestinationFolder(destinationFolder);
      parseXMLResponseBean = wscg.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] groupGIdArr3 = parseXMLResponseBean.getReturnValues();
      Long groupGId3 = null;
      if (groupGIdArr3 != null) {
        groupGId3 = new Long(su.strReplace(groupGIdArr3[0], "\"", ""));
      }
      System.err.println(GROUP_3_TESTNAME + " created with Id :" + groupGId3);

      // die neue Gruppe 2 mit User TESTUSERNAME füllen
      WsAddMembersToGroup wsamtg = new WsAddMembersToGroup(loginResponseBean, getUrl(), transactionId);
      // The group to fill is addressed by its id, while each new member is addressed by name and
      // class; group 2 receives only the test user.
      ObjectLookupBean groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId2);
      wsamtg.setGroup(groupObject);
      // Jetzt alle Users anlegen die in die Gruppe kommen sollen
      ObjectLookupBean[] members = new ObjectLookupBean[1];
      members[0] = new ObjectLookupBean();
      members[0].setName(TESTUSERNAME);
      members[0].setClassName("DirectoryUserObject");
      wsamtg.setMembers(members);
      parseXMLResponseBean = wsamtg.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println("Members added to group 2. LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      // die neue Gruppe1 mit Gruppe 2 und User TESTUSERNAME füllen
      wsamtg = new WsAddMembersToGroup(loginResponseBean, getUrl(), transactionId);
      groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId);
      wsamtg.setGroup(groupObject);
      // Jetzt alle Users anlegen die in die Gruppe kommen sollen
      members = new ObjectLookupBean[2];
      // Group 1 gets two members in one call: group 2 by name with class DirectoryGroupObject, and
      // the test user with class DirectoryUserObject.
      members[0] = new ObjectLookupBean();
      members[0].setName(GROUP_2_TESTNAME);
      members[0].setClassName("DirectoryGroupObject");
      members[1] = new ObjectLookupBean();
      members[1].setName(TESTUSERNAME);
      members[1].setClassName("DirectoryUserObject");
      wsamtg.setMembers(members);
      parseXMLResponseBean = wsamtg.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println("Members added to group1. LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      //Test Get Group Members
      // benutze Gruppe 1
      WsGetGroupMembers wsggm = new WsGetGroupMembers(loginResponseBean, getUrl(), transactionId);
      // Reads the members of group 1 back; the printout reads attributes 0, 1 and 2 of each item
      // as ID, CLASSNAME and NAME, so every item must carry at least three attributes.
      groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId);
      wsggm.setGroup(groupObject);
      ItemsResponseBean allMembers = wsggm.doWs();
      checkResponseError(allMembers);
      System.err.println("GetGroupMembers LogError : " + allMembers.getLogError() + "\nErrorKey : " + allMembers.getErrorKey());

      // Jetzt alle Members ausgeben
      ItemBean[] itemsMembers = allMembers.getItems();
      if (itemsMembers != null) {
        int len = itemsMembers.length;
        for (int i=0;i<len;i++) {
          System.err.println("------- Member "+i+" ----------------");

          System.err.println("ID        : " + itemsMembers[i].getAttributes()[0]); // ID
          System.err.println("CLASSNAME : " + itemsMembers[i].getAttributes()[1]); // CLASSNAME
          System.err.println("NAME      : " + itemsMembers[i].getAttributes()[2]); // NAME
        }
      }

      // neue Member zu Nr3 hinzufügen
      WsAddToGroup wsatg = new WsAddToGroup(loginResponseBean, getUrl(), transactionId);
      // Group 3 receives the same two members as group 1, but through WsAddToGroup, which answers
      // with an AdministrationResponseBean instead of the ParseXMLResponseBean of
      // WsAddMembersToGroup.
      groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId3);
      wsatg.setGroup(groupObject);
      // Jetzt alle Users anlegen die in die Gruppe kommen sollen
      members = new ObjectLookupBean[2];
      members[0] = new ObjectLookupBean();
      members[0].setName(GROUP_2_TESTNAME);
      members[0].setClassName("DirectoryGroupObject");
      members[1] = new ObjectLookupBean();
      members[1].setName(TESTUSERNAME);
      members[1].setClassName("DirectoryUserObject");
      wsatg.setMembers(members);
      AdministrationResponseBean administrationResponseBean3 = wsatg.doWs();
      checkResponseError(administrationResponseBean3);
      System.err.println("Members added to group3. LogError : " + administrationResponseBean3.getLogError() + "\nErrorKey : " + administrationResponseBean3.getErrorKey());

      //Test Get Group Members
      // benutze Group 3
      WsGetGroupMembers wsggm3 = new WsGetGroupMembers(loginResponseBean, getUrl(), transactionId);
      groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId3);
      wsggm3.setGroup(groupObject);
      ItemsResponseBean allMembers3 = wsggm3.doWs();
      checkResponseError(allMembers3);
      System.err.println("GetGroupMembers LogError : " + allMembers3.getLogError() + "\nErrorKey : " + allMembers3.getErrorKey());

      // Jetzt alle Members ausgeben
      ItemBean[] itemsMembers3 = allMembers3.getItems();
      if (itemsMembers3 != null) {
        int len = itemsMembers3.length;
        for (int i=0;i<len;i++) {
          System.err.println("------- Member "+i+" ----------------");
          System.err.println("ID        : " + itemsMembers3[i].getAttributes()[0]); // ID
          System.err.println("CLASSNAME : " + itemsMembers3[i].getAttributes()[1]); // CLASSNAME
          System.err.println("NAME      : " + itemsMembers3[i].getAttributes()[2]); // NAME
        }
      }

      // Member von Group 3 entfernen
      WsRemoveFromGroup wsrfg = new WsRemoveFromGroup(loginResponseBean, getUrl(), transactionId);
      // Only the test user is named in the removal list for group 3; the listing that follows
      // prints whatever members remain.
      groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId3);
      wsrfg.setGroup(groupObject);
      // nur der User TESTUSERNAME wird entfernt
      members = new ObjectLookupBean[1];
      members[0] = new ObjectLookupBean();
      members[0].setName(TESTUSERNAME);
      members[0].setClassName("DirectoryUserObject");
      wsrfg.setMembers(members);
      administrationResponseBean3 = wsrfg.doWs();
      checkResponseError(administrationResponseBean3);
      System.err.println("Members of group3 removed. LogError : " + administrationResponseBean3.getLogError() + "\nErrorKey : " + administrationResponseBean3.getErrorKey());

      //Test Get Group Members
      //benutze Group3
      wsggm3 = new WsGetGroupMembers(loginResponseBean, getUrl(), transactionId);
      groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId3);
      wsggm3.setGroup(groupObject);
      allMembers3 = wsggm3.doWs();
      checkResponseError(allMembers3);
      System.err.println("GetGroupMembers LogError : " + allMembers3.getLogError() + "\nErrorKey : " + allMembers3.getErrorKey());

      // Jetzt alle Members ausgeben
      itemsMembers3 = allMembers3.getItems();
      if (itemsMembers3 != null) {
        int len = itemsMembers3.length;
        for (int i=0;i<len;i++) {
          System.err.println("------- Members after RemoveFromGroup "+i+" ----------------");
          System.err.println("ID        : " + itemsMembers3[i].getAttributes()[0]); // ID
          System.err.println("CLASSNAME : " + itemsMembers3[i].getAttributes()[1]); // CLASSNAME
          System.err.println("NAME      : " + itemsMembers3[i].getAttributes()[2]); // NAME
        }
      }

      // ENDE Test Add Group Members


      // Test RemoveMembersFromGroup Utils
      WsRemoveMembersFromGroup wsrmfg = new WsRemoveMembersFromGroup(loginResponseBean, getUrl(), transactionId);
      // Removes the test user from group 1 through the WsRemoveMembersFromGroup wrapper; group 2
      // is not in the removal list.
      groupObject = new ObjectLookupBean();
      groupObject.setObjectId(groupGId);
      wsrmfg.setGroup(groupObject);
      // Jetzt alle Users anlegen die aus der Gruppe entfernt werden sollen
      members = new ObjectLookupBean[1];
      members[0] = new ObjectLookupBean();
      members[0].setName(TESTUSERNAME);
      members[0].setClassName("DirectoryUserObject");
      wsrmfg.setMembers(members);
      parseXMLResponseBean = wsrmfg.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println("Members of group1 removed. LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());


      //ENDE Test RemoveMembersFromGroup Utils

      WsCreateACL wsca = new WsCreateACL(loginResponseBean, getUrl(), transactionId);
      // The ACL is described through attribute pairs rather than setters and placed by id frId
      // into the Role admin folder; its id aclRId is used by every later ACL step, the file create
      // and the final delete.
      wsca.addAttribute("Name", ACL_1_TESTNAME);
      wsca.addAttribute("Description", "Test ACL for WebServices");
      destinationFolder = new ObjectLookupBean();
      destinationFolder.setClassName("FolderObject");
      destinationFolder.setObjectId(frId);
      wsca.setDestinationFolder(destinationFolder);
      parseXMLResponseBean = wsca.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] aclRIdArr = parseXMLResponseBean.getReturnValues();
      Long aclRId = null;
      if (aclRIdArr != null) {
        aclRId = new Long(su.strReplace(aclRIdArr[0], "\"", ""));
      }
      System.err.println(ACL_1_TESTNAME + " created with Id :" + aclRId);

      //AddEntriesToACL (jetzt für ROLE)
      WsAddEntriesToAcl wsaeta = new WsAddEntriesToAcl(loginResponseBean, getUrl(), transactionId);
      // First round of entries: group 2 is granted AG_PB_ALL and group 1 AG_PB_READ. Both members
      // are identified by object id only, without a class name.
      AccessControlEntryBean[] accessControlEntryBean = new AccessControlEntryBean[2];
      accessControlEntryBean[0] = new AccessControlEntryBean();
      ObjectLookupBean g2 = new ObjectLookupBean();
      g2.setObjectId(groupGId2);
      accessControlEntryBean[0].setMember(g2);
      accessControlEntryBean[0].setPermissionBundle("AG_PB_ALL");
      accessControlEntryBean[0].setMode("grant");

      accessControlEntryBean[1] = new AccessControlEntryBean();
      ObjectLookupBean g1 = new ObjectLookupBean();
      g1.setObjectId(groupGId);
      accessControlEntryBean[1].setMember(g1);
      accessControlEntryBean[1].setPermissionBundle("AG_PB_READ");
      accessControlEntryBean[1].setMode("grant");

      ObjectLookupBean acl1 = new ObjectLookupBean();
      acl1.setObjectId(aclRId);

      wsaeta.setAccessControlEntryBeans(accessControlEntryBean);
      wsaeta.setAcl(acl1);

      AdministrationResponseBean administrationResponseBeanAcl = wsaeta.doWs();
      checkResponseError(administrationResponseBeanAcl);
      System.err.println("AddEntrysToAcl Error : " + administrationResponseBeanAcl.getLogError());

      //AddEntriesToACL (zweite Runde)
      wsaeta = new WsAddEntriesToAcl(loginResponseBean, getUrl(), transactionId);
      // Second round on the same ACL with new bean instances: group 2 is granted AG_PB_PROTECTED
      // and group 1 AG_PB_WRITE, so each group has been sent two grant entries before the
      // read-back.
      accessControlEntryBean = new AccessControlEntryBean[2];
      accessControlEntryBean[0] = new AccessControlEntryBean();
      g2 = new ObjectLookupBean();
      g2.setObjectId(groupGId2);
      accessControlEntryBean[0].setMember(g2);
      accessControlEntryBean[0].setPermissionBundle("AG_PB_PROTECTED");
      accessControlEntryBean[0].setMode("grant");

      accessControlEntryBean[1] = new AccessControlEntryBean();
      g1 = new ObjectLookupBean();
      g1.setObjectId(groupGId);
      accessControlEntryBean[1].setMember(g1);
      accessControlEntryBean[1].setPermissionBundle("AG_PB_WRITE");
      accessControlEntryBean[1].setMode("grant");

      acl1 = new ObjectLookupBean();
      acl1.setObjectId(aclRId);

      wsaeta.setAccessControlEntryBeans(accessControlEntryBean);
      wsaeta.setAcl(acl1);

      administrationResponseBeanAcl = wsaeta.doWs();
      checkResponseError(administrationResponseBeanAcl);
      System.err.println("AddEntrysToAcl Error : " + administrationResponseBeanAcl.getLogError());

      // Test WsGetAclEntries
      WsGetAclEntries wsGetAclEntries = new WsGetAclEntries(loginResponseBean, getUrl(), transactionId);
      // Reads all entries of the ACL back by its id.
      ObjectLookupBean myAcl = new ObjectLookupBean();
      myAcl.setObjectId(aclRId);
      wsGetAclEntries.setAcl(myAcl);
      GetAclEntriesResponseBean aclEntriesResp = wsGetAclEntries.doWs();
      checkResponseError(aclEntriesResp);

      // The printout calls getMember() on each entry for name and class, so every returned entry
      // needs a non-null member.
      AccessControlEntryBean[] allEntries = aclEntriesResp.getAccessControlEntries();
      if (allEntries != null) {
        int len = allEntries.length;
        for (int i=0;i<len;i++) {
          System.err.println("------- ACL Entry "+i+" ----------------");
          System.err.println("GRANTEE     : " + allEntries[i].getMember().getName());
          System.err.println("OBJECTTYPE  : " + allEntries[i].getMember().getClassName());
          System.err.println("GRANTED     : " + allEntries[i].getMode());
          System.err.println("PERM_BUNDLE : " + allEntries[i].getPermissionBundle());
        }
      }

      // ENDE Test WsGetAclEntries WsRemoveMembersFromAcl
      WsRemoveMembersFromAcl wsrmfa = new WsRemoveMembersFromAcl(loginResponseBean, getUrl(), transactionId);
      // Group 2 is removed from the ACL by id; group 1 is not in the removal list, and the ACL
      // itself stays in use for the file object created below.
      ObjectLookupBean[] membersRemove = new ObjectLookupBean[1];
      g2 = new ObjectLookupBean();
      g2.setObjectId(groupGId2);
      membersRemove[0] = g2;
      acl1 = new ObjectLookupBean();
      acl1.setObjectId(aclRId);
      wsrmfa.setMembers(membersRemove);
      wsrmfa.setAcl(acl1);

      administrationResponseBeanAcl = wsrmfa.doWs();

      checkResponseError(administrationResponseBeanAcl);
      System.err.println("RemoveMembersFromAcl Error : " + administrationResponseBeanAcl.getLogError());



      // ENDE Test WsRemoveMembersFromAcl

      Long startTestFolder = createTestFolders(loginResponseBean, this.getUrl(), TESTFOLDERDATEIEN + "/" + "test/lib/classes", "/valdator/roi/Files", aclRId, transactionId);

      // The call just above creates the top test folder itself under Files plus the chain test,
      // lib, classes, and returns the top folder's id as startTestFolder. These three calls add
      // further chains inside that top folder and ignore their return values; the deepest chain
      // has 21 segments, BigFolder followed by five repeats of lib, classes, client, beans.
      createTestFolders(loginResponseBean, this.getUrl(), "hugo/lib/classes", "/valdator/roi/Files/" + TESTFOLDERDATEIEN, aclRId, transactionId);
      createTestFolders(loginResponseBean, this.getUrl(), "boss/lib/classes/client/beans", "/valdator/roi/Files/" + TESTFOLDERDATEIEN, aclRId, transactionId);
      createTestFolders(loginResponseBean, this.getUrl(), "BigFolder/lib/classes/client/beans/lib/classes/client/beans/lib/classes/client/beans/lib/classes/client/beans/lib/classes/client/beans", "/valdator/roi/Files/" + TESTFOLDERDATEIEN, aclRId, transactionId);


      // Return the ID of a folder
      WsGetIdFromFullPath wsgidffp = new WsGetIdFromFullPath(loginResponseBean, getUrl(), transactionId);
      // Resolves the first four segments of the deep chain, ending at client, as the folder that
      // receives the uploaded file and the new file object.
      wsgidffp.setFullpath("/valdator/roi/Files/" + TESTFOLDERDATEIEN + "/BigFolder/lib/classes/client");
      Long myId = wsgidffp.doWs();
      checkResponseError(wsgidffp.getItemsResponseBean());

      System.err.println("ID from Doc-Path : " + myId);

      // upload a file
      // we do now have our url and the ID of the destination of the document
      WsProperties prop = new WsProperties();
      // Upload and download wrappers take URLs of their own from WsProperties instead of getUrl(),
      // but still carry the transaction id like every other step.
      WsUploadFile wsuf = new WsUploadFile(loginResponseBean, prop.getUploadUrl(), transactionId);
      File f = new File("c:\\projekte\\cvs\\agorum\\roi\\roitest\\data\\WsTest.doc");
      FileInputStream fis = new FileInputStream(f);
      wsuf.setFileInputStream(fis);
      wsuf.setFileLength((int) f.length());
      wsuf.setFileName("WsTest.doc");
      // This upload names a target folder and a file name, and its returned id goes into fileId;
      // the second upload below names an existing file id instead of a folder.
      wsuf.setFolderId(myId);
      Long fileId = wsuf.doWs();
      // The input stream is closed only after doWs has returned, since the wrapper was given the
      // stream itself rather than the file path.
      fis.close();
      System.err.println("ID from WsTest.doc : " + fileId);


      // Now create a new file object named Hugo.doc
      // we need to set the destination path
      WsCreateObject wsco = new WsCreateObject(loginResponseBean, getUrl(), transactionId);
      // Creates a FileObject in the folder myId from attributes alone: Acl is a lookup bean
      // pointing at the test ACL with class CustomAclObject, and Name is the file name.
      ObjectLookupBean folderObject = new ObjectLookupBean();
      folderObject.setObjectId(myId);
      folderObject.setClassName("FolderObject");
      wsco.setDestinationFolder(folderObject);

      // now we should add some objects
      // most objects need the Acl and the Name
      ObjectLookupBean aclObject = new ObjectLookupBean();
      aclObject.setObjectId(aclRId);
      aclObject.setClassName("CustomAclObject");
      wsco.addAttribute("Acl", aclObject);
      wsco.addAttribute("Name", "Hugo.doc");
      wsco.setClassName("FileObject");

      parseXMLResponseBean = wsco.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] fileArr = parseXMLResponseBean.getReturnValues();
      // When the create returns values, fileId switches from the uploaded file to the new object;
      // with no return values fileId keeps the first upload's id.
      if (fileArr != null) {
        fileId = new Long(su.strReplace(fileArr[0], "\"", ""));
      }
      System.err.println("ID from Hugo.doc : " + fileId);

      // upload a file
      // Now add the file into the created filedocumentobject
      wsuf = new WsUploadFile(loginResponseBean, prop.getUploadUrl(), transactionId);
      // The second upload targets fileId, putting content into the object just created; the id it
      // returns replaces fileId and is used by every later file step.
      f = new File("c:\\projekte\\cvs\\agorum\\roi\\roitest\\data\\WsTest.doc");
      fis = new FileInputStream(f);
      wsuf.setFileInputStream(fis);
      wsuf.setFileLength((int) f.length());
      wsuf.setFileId(fileId);
      fileId = wsuf.doWs();
      fis.close();
      System.err.println("ID from WsTest.doc : " + fileId);


      // WsDowndloadFile
      // we can read directly from an InputStream and
      // copy the file into a local file
      WsDownloadFile wsdf = new WsDownloadFile( loginResponseBean, prop.getDownloadUrl(), transactionId);
      // A download reports failure only through a null stream; no response bean is checked for
      // either download.
      wsdf.setFileId(fileId);

      InputStream inStream = wsdf.doWs();

      if (inStream != null) {
        // mkdirs creates the local target directory and any missing parents; it is called only in
        // this branch, and the pdf download below writes into the same directory.
        File testDir = new File("c:\\temp\\webservice_tests");
        testDir.mkdirs();
        FileOutputStream fos = new FileOutputStream("c:\\temp\\webservice_tests\\hugo.doc");

        // Copies in 1024-byte chunks until read returns -1; for example a 2500-byte stream can
        // arrive as 1024, 1024 and 452 bytes, after which -1 ends the loop.
        byte[] buffer = new byte[1024];
        int read;
        while (true) {
          read = inStream.read(buffer);
          if (read < 0) {
            break;
          }
          fos.write(buffer, 0, read);
        }
        fos.close();
        inStream.close();
        System.err.println("File has been sucessfully downloaded");
      } else {
        System.err.println("Error downloading file with id: "+fileId);
      }

      // WsDowndloadFile in a converted format
      wsdf = new WsDownloadFile( loginResponseBean, prop.getDownloadUrl(), transactionId);
      wsdf.setFileId(fileId);
      // Requests the same file id again with target format pdf and writes the result next to the
      // first copy.
      wsdf.setTargetFormat("pdf");

      inStream = wsdf.doWs();

      if (inStream != null) {
        FileOutputStream fos = new FileOutputStream("c:\\temp\\webservice_tests\\hugo.pdf");

        byte[] buffer = new byte[1024];
        int read;
        while (true) {
          read = inStream.read(buffer);
          if (read < 0) {
            break;
          }
          fos.write(buffer, 0, read);
        }
        fos.close();
        inStream.close();
        System.err.println("File has been sucessfully downloaded");
      } else {
        System.err.println("Error downloading file as pdf with id: "+fileId);
      }


      // GetClassNameFromId
      WsGetClassNameFromId wsgcfi = new WsGetClassNameFromId(loginResponseBean, getUrl(), transactionId);
      // The class name is returned directly by doWs, and the error state is read afterwards from
      // the wrapper's ItemsResponseBean.
      wsgcfi.setId(fileId);
      String myClassName = wsgcfi.doWs();
      checkResponseError(wsgcfi.getItemsResponseBean());

      System.err.println("classname : " + myClassName);


      // GetIsLocked
      WsIsLocked wsil = new WsIsLocked(loginResponseBean, getUrl(), transactionId);
      // Lock state is printed once before and once after the update below, so the two printed
      // lines show what setting LOCKSTATE did.
      ObjectLookupBean fileObject = new ObjectLookupBean();
      fileObject.setObjectId(fileId);
      wsil.setObject(fileObject);
      System.err.println("isLocked : " + wsil.doWs());


      // UpdateObject
      WsUpdateObject wsuo = new WsUpdateObject(loginResponseBean, getUrl(), transactionId);
      fileObject = new ObjectLookupBean();
      fileObject.setObjectId(fileId);
      fileObject.setClassName("FileObject");
      wsuo.setObject(fileObject);
      // LOCKSTATE is sent as the string 1 through the generic attribute update, with the object
      // given as class FileObject.
      wsuo.addAttribute("LOCKSTATE", "1");

      parseXMLResponseBean = wsuo.doWs();
      checkResponseError(parseXMLResponseBean);


      // GetIsLocked
      wsil = new WsIsLocked(loginResponseBean, getUrl(), transactionId);
      fileObject = new ObjectLookupBean();
      fileObject.setObjectId(fileId);
      wsil.setObject(fileObject);
      System.err.println("isLocked : " + wsil.doWs());


      // WsGetItemsFromRelation
      WsGetItemsFromRelation wsgifr = new WsGetItemsFromRelation(loginResponseBean, getUrl(), transactionId);
      // Lists relations of class FolderPathRelationObject for the file in direction leftWard, up
      // to 100 items starting at index 0, asking for ID and ANYPATH; the IDs found are used as the
      // source folder of the move.
      wsgifr.setAttributeNames(new String[] {"ID", "ANYPATH"});
      wsgifr.setItemsPerRequest(100);
      wsgifr.setListDirection("leftWard");
      wsgifr.setRelationClass("FolderPathRelationObject");

      // we need to set the Object
      fileObject = new ObjectLookupBean();
      fileObject.setObjectId(fileId);
      wsgifr.setObject(fileObject);

      wsgifr.setStartItem(0);
      ItemsResponseBean parents = wsgifr.doWs();
      checkResponseError(parents);

      ItemBean[] itemsParents = parents.getItems();
      Long fromFolderID = null;
      if (itemsParents != null) {
        int len = itemsParents.length;
        // Every parent is printed, but fromFolderID keeps only the last item's ID; with a null
        // items array it stays null, and the move then gets a source folder with a null id.
        for (int i=0;i<len;i++) {
          System.err.println("------- parent "+i+" ----------------");

          System.err.println("ID      : " + itemsParents[i].getAttributes()[0]); // ID
          System.err.println("ANYPATH : " + itemsParents[i].getAttributes()[1]); // ANYPATH
          // Parent ID für die Verschiebeaktion
          fromFolderID = new Long(su.strReplace(itemsParents[i].getAttributes()[0], "\"", ""));
        }
      }


      // WsMoveObject
      WsMoveObject wsmo = new WsMoveObject(loginResponseBean, getUrl(), transactionId);

      // we need to set the Object
      fileObject = new ObjectLookupBean();
      // The file is moved from fromFolderID into the top test folder, whose id is looked up by
      // path just below within the same transaction.
      fileObject.setObjectId(fileId);
      wsmo.setObject(fileObject);

      // fromFolder
      ObjectLookupBean fromFolder = new ObjectLookupBean();
      fromFolder.setObjectId(fromFolderID);
      wsmo.setFromFolder(fromFolder);

      // we need the new folder.
      WsGetIdFromFullPath wsTo = new WsGetIdFromFullPath(loginResponseBean, getUrl(), transactionId);
      wsTo.setFullpath("/valdator/roi/Files/"+ TESTFOLDERDATEIEN);
      Long toFolderID = wsTo.doWs();
      checkResponseError(wsTo.getItemsResponseBean());

      // toFolder
      ObjectLookupBean toFolder = new ObjectLookupBean();
      toFolder.setObjectId(toFolderID);
      wsmo.setToFolder(toFolder);


      FilingResponseBean moveResponse = wsmo.doWs();
      checkResponseError(moveResponse);
      System.err.println("MoveObject LogError : " + moveResponse.getLogError() + "\nErrorKey : " + moveResponse.getErrorKey());

      // WsCopyObject
      WsCopyObject wscopy = new WsCopyObject(loginResponseBean, getUrl(), transactionId);

      // we need to set the Object
      fileObject = new ObjectLookupBean();
      // The copy's new id comes back as the first attribute of the first item in the
      // ItemsResponseBean, which the rename step reads.
      fileObject.setObjectId(fileId);
      wscopy.setObject(fileObject);

      // toFolder
      toFolder = new ObjectLookupBean();
      toFolder.setObjectId(fromFolderID); // same folder as before
      wscopy.setToFolder(fromFolder);

      ItemsResponseBean responseCopy = wscopy.doWs();
      checkResponseError(responseCopy);
      System.err.println("CopyObject LogError : " + responseCopy.getLogError() + "\nErrorKey : " + responseCopy.getErrorKey());


      // Change the name via WsUpdateObject
      // I need the id of the copied Object
      Long copyId = new Long(su.strReplace(responseCopy.getItems()[0].getAttributes()[0], "\"", ""));
      // The copyId parsing just above reads getItems()[0], so a null or empty items array throws
      // there and the pass ends with an abort.
      WsUpdateObject changeName = new WsUpdateObject(loginResponseBean, getUrl(), transactionId);

      //set the Object
      fileObject = new ObjectLookupBean();
      fileObject.setObjectId(copyId);
      fileObject.setClassName("FileObject");
      changeName.setObject(fileObject);

      // Renames the copy through the generic update by setting its Name attribute.
      changeName.addAttribute("Name","MeinCopyFile.doc");

      ParseXMLResponseBean changeResponse = changeName.doWs();
      checkResponseError(changeResponse);
      System.err.println("ChangeName LogError : " + changeResponse.getLogError() + "\nErrorKey : " + changeResponse.getErrorKey());


      // WsAddItemToFolder
      WsAddItemToFolder wsaitf = new WsAddItemToFolder(loginResponseBean, getUrl(), transactionId);

      // we need to set the Object
      fileObject = new ObjectLookupBean();
      // Adds the copy to the top test folder (toFolderID); the next step removes the copy from
      // fromFolderID.
      fileObject.setObjectId(copyId);
      wsaitf.setObject(fileObject);

      // so we have to set the new toFolderId
      // toFolder
      toFolder = new ObjectLookupBean();
      toFolder.setObjectId(toFolderID);
      wsaitf.setToFolder(toFolder);

      FilingResponseBean addItemResponse = wsaitf.doWs();
      checkResponseError(addItemResponse);
      System.err.println("AddItemToFolder LogError : " + addItemResponse.getLogError() + "\nErrorKey : " + addItemResponse.getErrorKey());


      // WsRemoveItemFromFolder
      WsRemoveItemFromFolder wsremoveItem = new WsRemoveItemFromFolder(loginResponseBean, getUrl(), transactionId);

      // we need to set the Object
      fileObject = new ObjectLookupBean();
      fileObject.setObjectId(copyId);
      wsremoveItem.setObject(fileObject);

      // so we have to set the new fromFolderId (same id as before)
      // fromFolder
      fromFolder = new ObjectLookupBean();
      fromFolder.setObjectId(fromFolderID);
      wsremoveItem.setFromFolder(fromFolder);

      FilingResponseBean removeItemResponse = wsremoveItem.doWs();
      checkResponseError(removeItemResponse);
      System.err.println("RemoveItemFromFolder LogError : " + removeItemResponse.getLogError() + "\nErrorKey : " + removeItemResponse.getErrorKey());

      // WsSearch
      WsSearch wss = new WsSearch(loginResponseBean, getUrl(), transactionId);

      // Searches from the root path with the query string as written, up to 100 items starting at
      // index 0; the order of the four attribute names fixes the indexes the printout below reads.
      wss.setQuery("d4wdemo* ancestors:directoryuserobject");
      wss.setItemsPerRequest(100);
      wss.setStartItem(0);
      wss.setStartPath("/");
      wss.setAttributes(new String[] {"ID", "NAME", "LASTMODIFYDATE", "ANYPATH"});

      SearchResponseBean searchResponseBean = wss.doWs();
      checkResponseError(searchResponseBean);
      System.err.println("Number of Items: "+searchResponseBean.getResultCount()); // T_RESULT_COUNT

      // Die Ergebnisse auslesen
      ItemBean[] items = searchResponseBean.getItems();

      if (items != null) {
        int len = items.length;
        for (int i=0;i<len;i++) {
          String[] attributeValues = items[i].getAttributes();
          System.err.println("------  item : "+i+" ---------------");
          System.err.println("ID: " + attributeValues[0]); // ID
          System.err.println("Name: " + attributeValues[1]); // NAME
          System.err.println("LastModifyDate: " + attributeValues[2]); // LASTMODIFYDATE
          System.err.println("Path: " + attributeValues[3]); // ANYPATH
        }
      }


      // LÖSCHEN, damit wir erneut Daten im OBU testen können.
      // Löschen Teil 1: Alle angelegten Ordner mit Inhalt.
      // jetzt loeschen

      WsDeleteObject wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      // Teardown order: file chains, user, groups 1 to 3, ACL, then the User, Role and Group admin
      // folders. startTestFolder is the top of every chain built by createTestFolders and holds
      // the moved file and the added copy, so this single flagged delete covers that tree.
      ObjectLookupBean deleteObject = new ObjectLookupBean();
      deleteObject.setObjectId(startTestFolder);
      deleteObject.setClassName("FolderObject");

      wsdo.setDeleteObject(deleteObject);
      wsdo.setDeleteIfExists(true);
      wsdo.setDeleteAllReferences(true);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println("Group-Admin-Folder delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());


      //  Löschen User_Objekt TESTUSERNAME
      WsDeleteUser wsdu = new WsDeleteUser(loginResponseBean, getUrl(), transactionId);

      // MUST set the UserName investigate from the UserID
      wsdu.setUser(TESTUSERNAME);
      // MUST set an evtl. other user
      wsdu.setOwningUser("roi");
      // The user is deleted by name with deleteHomeFolder and owning user roi, the same settings
      // used in the opening cleanup.
      wsdu.setDeleteHomeFolder(true);

      AdministrationResponseBean administrationResponseBean = wsdu.doWs();
      checkResponseError(administrationResponseBean);
      System.err.println("Delete Error : " + administrationResponseBean.getLogError());

      //  Löschen Group_Objekt Gruppe 1
      wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      // Groups are deleted by id with class DirectoryGroupObject, one call per group, without the
      // deleteIfExists and deleteAllReferences flags used for folders.
      deleteObject = new ObjectLookupBean();
      deleteObject.setObjectId(groupGId);
      deleteObject.setClassName("DirectoryGroupObject");

      wsdo.setDeleteObject(deleteObject);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println(GROUP_1_TESTNAME + " delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      //  Löschen Group_Objekt Gruppe 2
      wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      deleteObject = new ObjectLookupBean();
      deleteObject.setObjectId(groupGId2);
      deleteObject.setClassName("DirectoryGroupObject");

      wsdo.setDeleteObject(deleteObject);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println(GROUP_2_TESTNAME + " delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      deleteObject = new ObjectLookupBean();
      deleteObject.setObjectId(groupGId3);
      deleteObject.setClassName("DirectoryGroupObject");

      wsdo.setDeleteObject(deleteObject);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println(GROUP_3_TESTNAME + " delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      // Jetzt die ACL löschen.
      wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      // The ACL is deleted only after the tree holding the file object created with it, and after
      // the groups named in its entries.
      deleteObject = new ObjectLookupBean();
      deleteObject.setObjectId(aclRId);
      deleteObject.setClassName("CustomAclObject");

      wsdo.setDeleteObject(deleteObject);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println(ACL_1_TESTNAME + " delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());


      // Folder-User löschen
      wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      deleteObject = new ObjectLookupBean();
      // The three admin folders go last, after the user, groups and ACL that were placed in them,
      // each with the same pair of delete flags.
      deleteObject.setObjectId(fuId);
      deleteObject.setClassName("FolderObject");
      wsdo.setDeleteObject(deleteObject);
      wsdo.setDeleteIfExists(true);
      wsdo.setDeleteAllReferences(true);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println("User-Admin-Folder delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      // Folder-Role löschen
      wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      deleteObject = new ObjectLookupBean();
      deleteObject.setObjectId(frId);
      deleteObject.setClassName("FolderObject");
      wsdo.setDeleteObject(deleteObject);
      wsdo.setDeleteIfExists(true);
      wsdo.setDeleteAllReferences(true);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println("Role-Admin-Folder delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      // Folder-Group löschen
      wsdo = new WsDeleteObject(loginResponseBean, getUrl(), transactionId);
      deleteObject = new ObjectLookupBean();
      deleteObject.setObjectId(fgId);
      deleteObject.setClassName("FolderObject");
      wsdo.setDeleteObject(deleteObject);
      wsdo.setDeleteIfExists(true);
      wsdo.setDeleteAllReferences(true);
      parseXMLResponseBean = wsdo.doWs();
      checkResponseError(parseXMLResponseBean);
      System.err.println("Group-Admin-Folder delete LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

      // logoutWs
      WsLogout wsLogout = new WsLogout(loginResponseBean, getUrl());
      // Logout takes no transaction id and runs before the commit below, which still uses the same
      // login bean.
      wsLogout.doWs();


      // COMMIT the complete transaction
      if (transactionId != null) {
        // Runs only when begin produced an id; the end response goes through the usual check
        // before the id is cleared.
        WsEndTransaction wsEndTransaction = new WsEndTransaction(loginResponseBean, getUrl(), transactionId);
        TransactionResponseBean responseEnd = wsEndTransaction.doWs();
        checkResponseError(responseEnd);
        // In this case, we do not abort
        transactionId = null;
      }

    } // try
    catch (Exception e){
      // Any Exception, such as the explicit user-not-found throw or a failed id parse, ends the
      // pass here with its message; finally still runs before the method returns.
      System.err.println("Aborted: " + "Message : " + e.getMessage());
      return;
    }
    // to catch all errors
    catch (Throwable ta) {
      // Throwables that are not Exceptions are printed with their full stack trace; finally then
      // aborts an open transaction just as after an Exception.
      ta.printStackTrace(System.err);
      return;
    }

    finally {
      // ROLLBACK the complete transaction
      if (transactionId != null) {

        // transactionId is non-null here only when begin returned an id and the commit step did
        // not finish.
        System.err.println("\n\n ------- Transaction ABORT ----------\n\n");

        // Rollback
        WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, getUrl(), transactionId);
        // The abort response is not checked, and transactionId is cleared whether or not the abort
        // succeeded.
        wsAbortTransaction.doWs();
        transactionId = null;
      }
    }
  }


  /**
   * Test creating lots of folders below the given Path.
   * @param loginResponseBean
   * @param url
   * @param path
   * @param basePath
   * @param aclId
   * @param transactionId
   * @return the id of the first created folder
   * @throws Exception
   */
  private Long createTestFolders(LoginResponseBean loginResponseBean, String url, String path, String basePath, Long aclId, String transactionId) throws Exception {
    // Each token of path becomes one folder inside the one made from the previous token, starting
    // inside basePath. Only the id of the folder made from the first token is returned; a path
    // with no tokens returns null without any call.
    Long startFolder = null;

    // StringTokenizer skips empty segments, so a leading, trailing or doubled slash produces no
    // folder with an empty name. Spaces and dots stay inside a token, which is why the first
    // call's path gives four folders: the top test folder name, test, lib and classes.
    StringTokenizer st = new StringTokenizer(path, "/");
    int count = 0;
    String name = null;
    while (st.hasMoreTokens()) {
      // A fresh wrapper per segment; the folder is named through the Name attribute, described as
      // Testfolder plus its name, and placed by full path rather than by id.
      WsCreateFolder wscf = new WsCreateFolder(loginResponseBean, url, transactionId);
      name = st.nextToken();
      wscf.addAttribute("Name", name);
      wscf.addAttribute("Description", "Testfolder "+name);

      ObjectLookupBean destinationFolder = new ObjectLookupBean();
      destinationFolder.setFullPath(basePath);
      wscf.setDestinationFolder(destinationFolder);
      ParseXMLResponseBean parseXMLResponseBean = wscf.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] folderId = parseXMLResponseBean.getReturnValues();

      Long id = null;
      if (folderId != null) {
        StringUtils su = new StringUtils();
        id = new Long(su.strReplace(folderId[0], "\"", ""));
      }
      // If the first create returns no values, startFolder stays null while later segments are
      // still created, and the teardown then deletes a folder with a null id.
      if (count == 0) startFolder = id;

      count++;
      // The next segment is created inside the one just made; for example "/valdator/roi/Files"
      // becomes "/valdator/roi/Files/test".
      basePath = basePath + "/" + name;
    }

    return startFolder;
  }



  /**
   * With fewer than two arguments only the usage line is printed. Otherwise login runs with the
   * URL set by the constructor, runTest runs only for a connected session, an exception from login
   * or setup is printed with its stack trace, and test finished is printed in every case.
   */
  public static void main(String[] args) {
    if (args.length < 2) {
      // name and password
      System.err.println("Usage: TestAllWsUtils <UserName> <PassWord> ");
    } else {
      try {
        TestAllWsUtils test = new TestAllWsUtils(args);
        // login
        LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord(), test.getUrl());
        if (loginResponseBean.getConnected()) {
          test.runTest(loginResponseBean);
        }
      } catch (Exception e) {
        e.printStackTrace(System.err);
      }
      System.err.println("test finished");
    }
  }


}

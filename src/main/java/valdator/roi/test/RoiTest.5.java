package valdator.roi.test;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import java.util.Hashtable;

/**
 * Each test follows the same pattern: end() is followed by setting rth to null, so the finally
 * block aborts only a transaction that was never ended. A failing abort is swallowed so the
 * original exception still propagates.
 */
public class RoiTest extends TestLowLevel {

  private void testCreateAndDeletePropertyBundle(String offset, String path) throws Exception  {
    System.err.println( "testCreateAndDeletePropertyBundle : ");

    String testproperty = "Roi-Test-PropertyBundle";
    PropertyBundleObjectClientBean property = null;
    Hashtable startHash = null;

    RoiTransactionHandler rth = null;
    try {

      rth = new RoiTransactionHandler();
      rth.begin();

      // The bundle is looked up by path for the cleanup, but by name after the import.
      property = (PropertyBundleObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Properties/" + testproperty);
      if ( property != null )
      {
        property.delete();
      }

      // The snapshot is taken after any leftover bundle is deleted, so the final comparison
      // expects the import and the delete to cancel out.
      startHash = sessionController.getAllTableCount();
      importXMLToRoi(offset + path);

      property = sessionController.getPropertyBundleByName(testproperty);
      if ( property != null )
      {

        // Property  lesen
        PropertyObjectClientBean prop = property.getDefaultProperty();
        if ( prop != null )
          System.err.println("DefaultProperty : " + prop.getPropertyValue());
         else
          System.err.println("ERROR  --> DefaultProperty not found");

        PropertyObjectClientBean[] propArr = property.getAllProperties();
        if ( propArr != null )
        {
          int len = propArr.length;
          for(int i=0;i<len;i++)
          {
            System.err.println("Property : " + propArr[i].getName());
          }
        }

        prop = property.getProperty("valdator.roi.property.test.Test2");
        if ( prop != null )
          System.err.println("Property : " + prop.getName());
         else
          System.err.println("ERROR --> valdator.roi.property.test.Test2 not found");

        // The bundle is deleted inside the same transaction, before the counts are compared.
        property.delete();
      }
      else
        System.err.println("ERROR --> PropertyBundleObject wurde nicht angelegt");


      Hashtable hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete PropertyBundle O.K.", "delete PropertyBundle ");

      rth.end();
      rth = null;

    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

  }

  /**
   * Each step runs in its own transaction and is ended before the next, so every lock state
   * printed after an end() is the committed one.
   */
  private void testLockAndUnlock() throws Exception {
    System.err.println( "testLockAndUnlock : ");
    RoiTransactionHandler rth = null;

    RoiProperties rp = new RoiProperties();
    // Both guests log in with the same account but get separate sessions; both are disconnected in
    // the outer finally.
    SessionController sessionControllerGuest_1 = login(rp.getRoiGuestUser(), rp.getRoiGuestPassword());
    SessionController sessionControllerGuest_2 = login(rp.getRoiGuestUser(), rp.getRoiGuestPassword());

    try {
      rth = new RoiTransactionHandler();
      rth.begin();

      String name = "MyLockAndUnlockTestFolderObject";
      FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/" + name);
      if ( folder != null ) {
        folder.delete();
      }
      rth.end();
      rth = null;


      rth = new RoiTransactionHandler();
      rth.begin();

      FolderObjectSessionFacade facade = new FolderObjectSessionFacade(sessionController);
      facade.setWithTransaction(false);
      facade.setDestinationFolder(sessionController.getRootFolder());
      facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
      facade.setAccessControlList(sessionController.getAclByName("Public"));
      folder = (FolderObjectClientBean)facade.create();
      System.err.println("LockState = " + folder.getLockState());

      folder.lock();
      rth.end();
      rth = null;
      System.err.println("LockState = " + folder.getLockState());


      rth = new RoiTransactionHandler();
      rth.begin();
      folder.unlock();
      System.err.println("LockState = " + folder.getLockState());
      rth.end();
      rth = null;

      rth = new RoiTransactionHandler();
      rth.begin();
      folder.lock();
      rth.end();
      rth = null;


      // Each guest resolves the folder through its own session, after the create and the lock have
      // been committed.
      FolderObjectClientBean folderGuest_1 = (FolderObjectClientBean)sessionControllerGuest_1.findGlobalObjectByPath("/" + name);
      FolderObjectClientBean folderGuest_2 = (FolderObjectClientBean)sessionControllerGuest_2.findGlobalObjectByPath("/" + name);

      // There is no end() here, so even a successful edit is rolled back in finally. "O.K." is
      // printed only when setDescription throws; a success prints nothing.
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folderGuest_1.setDescription("Meine Description");
      } catch ( Exception e ) {
        System.err.println("Guest_1 darf nichts ändern   O.K.");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }

      rth = new RoiTransactionHandler();
      rth.begin();
      folder.unlock();
      rth.end();
      rth = null;

      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      rth = new RoiTransactionHandler();
      rth.begin();
      // guest_1 sperrt die FolderObject fuer sich
      folderGuest_1.lock(GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION);
      rth.end();
      rth = null;


      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folderGuest_2.setDescription("Meine Description");
      } catch ( Exception e ) {
        System.err.println("Guest_2 darf nichts ändern   O.K.");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      // Unlike the guest attempts above, this edit is committed when it succeeds, and a failure is
      // reported as ERROR.
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folderGuest_1.setDescription("Meine Description");
        System.err.println("Guest_1 darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("Guest_1 darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }


      // guest_1 gibt das Object wieder frei
      rth = new RoiTransactionHandler();
      rth.begin();
      folderGuest_1.unlock();
      System.err.println("guest_1 gibt das Object wieder frei");
      rth.end();
      rth = null;

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());



      rth = new RoiTransactionHandler();
      rth.begin();
      // guest_2 sperrt die FolderObject fuer sich dauerhaft
      folderGuest_2.lock();
      rth.end();
      rth = null;
      System.err.println("guest_2 sperrt das Object mit HARDLOCK");

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folderGuest_1.setDescription("Meine Description");
        System.err.println("Guest_1 darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("Guest_1 darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }


      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folderGuest_2.setDescription("Meine Description");
        System.err.println("Guest_2 darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("Guest_2 darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }

      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        folder.setDescription("Meine Description");
        System.err.println("roi darf object ändern   O.K.");
        rth.end();
        rth = null;
      } catch ( Exception e ) {
        System.err.println("roi darf object ändern           ERROR");
      } finally {
        try {
          if ( rth != null ) {
            rth.abort();
            rth = null;
          }
        } catch ( Exception e2 ) {}
      }


      // roi gibt das Object wieder frei
      rth = new RoiTransactionHandler();
      // The login user releases a lock that guest_2 set, and the states are printed afterwards.
      rth.begin();
      folder.unlock();
      rth.end();
      rth = null;
      System.err.println("roi hat object entsperrt, das guest_2 gelockt hat");

      System.err.println("LockState = " + folderGuest_1.getLockState());
      System.err.println("LockState = " + folder.getLockState());
      System.err.println("LockState = " + folderGuest_2.getLockState());

      rth = new RoiTransactionHandler();
      rth.begin();
      folder.delete();
      rth.end();
      rth = null;

    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}


      try {
        sessionControllerGuest_1.disconnect();
        sessionControllerGuest_2.disconnect();
      } catch ( Exception e2 ) {}
    }


  }

  private void testCreateAndDeleteUser(String offset, String path) throws Exception {
    System.err.println( "testCreateAndDeleteUser : ");

    String testuser = "roi-testuser-xx2.2";
    FolderObjectClientBean focbTestFolder = null;
    String testFolderPath = "/" + testuser + "TESTFOLDER1";
    Hashtable startHash = null;

    RoiTransactionHandler rth = null;
    try {

      rth = new RoiTransactionHandler();
      rth.begin();

      focbTestFolder = ((FolderObjectClientBean)sessionController.findGlobalObjectByPath(testFolderPath));
      if ( focbTestFolder != null ) {
        focbTestFolder.delete();
      }
      deleteTestUser(sessionController, testuser);



      // The counts are taken after the leftover folder and user are removed and before the import.
      // At the end they are compared after both folders and the user are deleted.
      startHash = sessionController.getAllTableCount();
      importXMLToRoi(offset + path);

      RoiFileSystem rfsSystem = new RoiFileSystem(sessionController);
      focbTestFolder = rfsSystem.createFullpath(testFolderPath);
      focbTestFolder.setAcl(sessionController.getAclByName("Public"));

      // This setup is committed before the login below, which authenticates the imported user with
      // its own name as password.
      rth.end();
      rth = null;


    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

    SessionController sessionControllerTestUser = login(testuser, testuser);
    RoiFileSystem rfs = new RoiFileSystem(sessionControllerTestUser);
    FolderObjectClientBean focb = null;

    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      // This call is expected to fail for the test user. If it succeeds, focb stays non-null and
      // the folder is deleted in the next transaction with an ERROR line.
      focb = rfs.createFullpath("/" + testuser + "Hallo");
      rth.end();
      rth = null;
    } catch ( Exception e ) {
      // Darf nicht im Horizont von roi anlegen
      System.err.println("User darf nicht im Root anlegen : O.K.");
    } finally {
      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}
    }


    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      if ( focb != null ) {
        System.err.println("User darf nicht im Root anlegen : ERROR");
        // Folder wieder loeschen
        focb.delete();
      }



      focb = rfs.createFullpath(testFolderPath + "/" + testuser);
      // This renames the folder to its current name, so the test user's session is the last one to
      // write it.
      focb.setName(focb.getName());

      printEmailFromTestUser(sessionController, testuser);
      deleteTestUser(sessionController, testuser);

      // The folder is fetched again through the login user's session after the test user is gone.
      // Creator, last modifier and owner are then checked against the login user.
      focb = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(testFolderPath + "/" + testuser);
      checkCreator(focb, sessionController.getLoginUser());
      checkLastModifirer(focb, sessionController.getLoginUser());
      checkOwner(focb, sessionController.getLoginUser());

      focb.delete();
      focbTestFolder.delete();

      Hashtable hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete TestUser O.K.", "delete TestUser  ");

      rth.end();
      rth = null;

    } catch ( Exception e ) {
      throw e;
    } finally {
      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

  }


  private void deleteTestUser(SessionController sessionController, String userName ) throws Exception
  {
    // A user name that does not exist is a no-op.
    DirectoryUserObjectClientBean ducb = sessionController.getUserByName(userName);
    if ( ducb != null )
    {
      DirectoryUserObjectClientBeanDefinition def = (DirectoryUserObjectClientBeanDefinition)ducb.getNewDefinition(sessionController);
      def.setSystemOption("deleteUserHome", "");
      // The login user is passed as "childUser" in the delete definition; testCreateAndDeleteUser
      // checks afterwards that the login user is creator, last modifier and owner of the test
      // user's folder.
      def.setSystemOption("childUser",sessionController.getLoginUser());
      ducb.delete(def);
    }
  }

  private void printEmailFromTestUser(SessionController sessionController, String userName ) throws Exception
  {
    System.err.println("printEmailFromTestUser : ");
    DirectoryUserObjectClientBean ducb = sessionController.getUserByName(userName);
    if ( ducb != null )
    {
      EmailUserProfileObjectClientBean[] eArr = ducb.getEmailUserProfiles();
      if ( eArr != null )
      {
        int ln = eArr.length;
        for(int k=0; k<ln;k++) {
          System.err.println("user : " + ducb.getName() + ", E-Mail : " + eArr[k].getEmailAddress());
        }
      }

      EmailUserProfileObjectClientBean ep = ducb.getDefaultEmailUserProfile(sessionController);
      System.err.println("user : " + ducb.getName() + ", default E-Mail : " + ep.getEmailAddress());

    }
  }



  private void testAclAndGroupFromXml(String offset, String path) throws Exception {
    System.err.println( "testAclAndGroupFromXml : ");
    RoiTransactionHandler rth = null;
    try {

      rth = new RoiTransactionHandler();
      rth.begin();

      deleteAllTestObjects();

      // The snapshot comes after the cleanup, so leftovers from an earlier run do not count toward
      // the difference.
      Hashtable startHash = sessionController.getAllTableCount();

      importXMLToRoi(offset + path);

      Hashtable hash = sessionController.getAllTableCount();

      Long anzAclUserTable = (Long)hash.get("ACLUSERTABLE");
      Long anzStartAclUserTable = (Long)startHash.get("ACLUSERTABLE");
      // If either count map lacks "ACLUSERTABLE", unboxing the null Long throws
      // NullPointerException.
      long anz = anzAclUserTable.longValue()-anzStartAclUserTable.longValue();
      // The import must add exactly 18 rows to ACLUSERTABLE. A different count is only printed,
      // not thrown.
      long soll = 18;
      if ( anz == soll )
        System.err.println("ACLUSERTABLE O.K.");
      else
        System.err.println("ACLUSERTABLE Erwartet : " + soll + " Ist : " + anz + "  ------------> ERROR ");

      deleteAllTestObjects();
      hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete Roi-Test-ACL O.K.", "delete Roi-Test-ACL  ");

      // This transaction is always aborted, never ended, so neither the import nor the cleanup is
      // committed. Both counter comparisons run inside the open transaction.
      rth.abort();
      rth = null;

    } catch ( Exception e) {
      throw e;
    } finally {

      try {
        if ( rth != null ) {
          rth.abort();
          rth = null;
        }
      } catch ( Exception e1 ) {}

    }

  }


  /**
   * Folders are removed first, then groups from G6 down to G1, then the ACLs. The method runs both
   * before and after the import in testAclAndGroupFromXml.
   */
  private void deleteAllTestObjects() throws Exception {
    System.err.println("deleteAllTestObjects : ");
    deleteObjectByPath("/ACL_ROI_TEST_F1");
    deleteObjectByPath("/ACL_ROI_TEST_F2");

    deleteGroup("ROI-AGTest-GROUP G6");
    deleteGroup("ROI-AGTest-GROUP G5");
    deleteGroup("ROI-AGTest-GROUP G4");
    deleteGroup("ROI-AGTest-GROUP G3");
    deleteGroup("ROI-AGTest-GROUP G2");
    deleteGroup("ROI-AGTest-GROUP G1");

    deleteAcl("ROI-AGTest-ACL A1");
    deleteAcl("ROI-AGTest-ACL A2");
    deleteAcl("ROI-AGTest-ACL A3");
    deleteAcl("ROI-AGTest-ACL A4");
    deleteAcl("ROI-AGTest-ACL A5");
    deleteAcl("ROI-AGTest-ACL A6");

    deleteAcl("ROI-AGTest-ACL AF1");
    deleteAcl("ROI-AGTest-ACL AF2");
  }

  private void deleteObjectByPath(String path) throws Exception {
    // A path that finds nothing is skipped, so this can run when the object was never created.
    GlobalObjectClientBean go = sessionController.findGlobalObjectByPath(path);
    if ( go != null ) {
      go.delete();
    }
  }




}

/*
 * Exercises a ROI server through a SessionController: lookups by path or id, counting folder
 * children, leaving an ACL, copying a mail object, printing XML and removing generated test users,
 * groups and ACLs. Most tests print their elapsed milliseconds to standard error. The instance
 * methods share the controller passed to the constructor, while main connects on its own with a
 * credential and only prints the index XML of one object fetched by id. Two static helpers mirror
 * a local directory tree into ROI folders and ROI folders back into directories, recursing once
 * per folder.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.home.SystemSessionHome;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Einfache Tests
 *
 */
public class TestRoi
{
  /**
   * Session used by every instance test; deleteTestUser takes its own controller parameter instead
   * of reading this field.
   */
  private SessionController sessionController = null;

  /**
   * Konstruktor
   */
  public TestRoi(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }

  /**
   * loescht einen User
   * @param userName
   * @throws Exception
   */
  private void deleteTestUser(SessionController sessionController, String userName) throws Exception
  {
    // A user that is not found comes back as null and is skipped, so the cleanup can run again
    // after a partial run.
    DirectoryUserObjectClientBean ducb = sessionController.getUserByName(userName);
    if (ducb != null)
    {
      DirectoryUserObjectClientBeanDefinition def =
        (DirectoryUserObjectClientBeanDefinition) ducb.getNewDefinition(sessionController);

      // The deletion is driven by system options on a fresh definition: deleteUserHome is set with
      // an empty value and childUser to the logged-in user before ducb.delete consumes the
      // definition.
      def.setSystemOption("deleteUserHome", "");
      def.setSystemOption("childUser", sessionController.getLoginUser());
      ducb.delete(def);
    }
  }

  /**
   * Loescht eine Gruppe
   * @throws Exception
   */
  private void deleteGroup(String groupName) throws Exception
  {
    DirectoryGroupObjectClientBean group = sessionController.getGroupByName(groupName);
    // A missing group is skipped in the same way, as is a missing ACL in deleteAcl.
    if (group != null)
    {
      group.delete();
    }
  }

  /**
   * loescht eine ACL
   * @param aclName
   * @throws Exception
   */
  private void deleteAcl(String aclName) throws Exception
  {
    AccessControlListObjectClientBean acl = sessionController.getAclByName(aclName);
    if (acl != null)
    {
      acl.delete();
    }
  }


  /**
   * Loescht die vorher neu angelegten Gruppen etc
   * @throws Exception
   */
  public void deleteUserAndGroupAndAcl() throws Exception
  {

    // The loops cover i from 0 to anz - 1, and the pattern "00000" pads each number to five
    // digits: i = 7 formats as 00007, so the names run from key + 00000 to key + 00009.
    int anz = 10;

    // Ermittlung der Schluesselzahlen
    DecimalFormat df = new DecimalFormat("00000");
    String iStr;
    for (int i = 0; i < anz; i++)
    {
      // The string-to-Long round trip only converts i to a long for DecimalFormat and gives the
      // same text as formatting i directly.
      iStr = df.format((new java.lang.Long("" + i)).longValue());
      // Users are removed first, then groups, then ACLs; the name prefixes are the static keys of
      // TestCreateXMLForUsersGroupAndACL.
      deleteTestUser(sessionController, TestCreateXMLForUsersGroupAndACL.userKey + iStr);
    }

    for (int i = 0; i < anz; i++)
    {
      iStr = df.format((new java.lang.Long("" + i)).longValue());
      deleteGroup(TestCreateXMLForUsersGroupAndACL.groupKey + iStr);
    }

    for (int i = 0; i < anz; i++)
    {
      iStr = df.format((new java.lang.Long("" + i)).longValue());
      deleteAcl(TestCreateXMLForUsersGroupAndACL.aclKey + iStr);
    }
  }

  /**
   * Testet das Verhalten der leaveACL Funktion
   * @param path
   * @param nameAcl
   * @throws Exception
   */
  public void testLeaveAcl(String path,String nameAcl) throws Exception
  {
    long time = (new Date()).getTime();

    GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPathOrId(path);
    // leaveAcl gets the ACL looked up by name and null as its second argument; the printed time
    // covers the path lookup, the ACL lookup and the call.
    gocb.leaveAcl(sessionController.getAclByName(nameAcl), null);
    System.err.println("leaveAcl : " + ((new Date()).getTime() - time));
  }

  public void testLoop() throws Exception
  {
    long time = (new Date()).getTime();

    // Each of the 13000 outer passes fetches the ejb/SystemSession home three times, so 39000
    // lookups are timed. The j loop has bound 0, so k counts only outer passes and prints as
    // 13000.
    int len = 13000;

    String a = "HGHGFGFG";
    String b = "cde";

    Vector myVector = new Vector();

    int k = 0;

    for (int i = 0; i < len; i++)
    {
      k++;

      for (int s = 0; s < 3 ; s++)
      {
          SystemSessionHome home = (SystemSessionHome) EJBHomeHolder.getHome("ejb/SystemSession");
      }

      for (int j = 0; j < 0; j++)
      {
        long time1 = (new Date()).getTime();
        long time2 = (new Date()).getTime();
        k++;
        if (a.equalsIgnoreCase("STRING") ||
            a.equalsIgnoreCase("DATE") ||
            a.equalsIgnoreCase("FLOAT") ||
            a.equalsIgnoreCase("HUGO") ||
            a.equalsIgnoreCase("ANTON") ||
            a.equalsIgnoreCase("KJHKJHJK") ||
            a.equalsIgnoreCase("KGRTZ FZH") ||
            a.equalsIgnoreCase("FDGFDRT") ||
            a.equalsIgnoreCase("ZTTZTR") ||
            a.equalsIgnoreCase("JHHJHG") ||
            a.equalsIgnoreCase("FGDF") ||
            a.equalsIgnoreCase("TERERR"))
        {

        }
      }
    }
    System.err.println("loop : " + ((new Date()).getTime() - time) + "( k = " + k + ")");
  }


  /**
   * gibt ein xml aus - dient dem testen
   * @param path
   * @throws Exception
   */
  public void testGetXml(String path) throws Exception
  {
    long time = (new Date()).getTime();
    GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPathOrId(path);
    System.err.println("------------------------------------------------");
    System.err.println(cocb.getXml());
  }

  /**
   * Testet die Performance beim Kopieren einer Email aus dem inbox Ordner
   * @throws Exception
   */
  public void copyEmail() throws Exception
  {
    long time = (new Date()).getTime();

    // The copy is built from the original's definition with only the name changed, then added to
    // the inbox folder explicitly. The printed time covers the lookup, the copy and the insertion.
    GlobalObjectClientBean cocb = sessionController.findGlobalObjectByPath("/Home/roi/Mail/inbox/First Mail.eml");
    GlobalObjectClientBeanDefinition cdef =
      (GlobalObjectClientBeanDefinition) cocb.getDefinition(sessionController);
    cdef.setName("First Mail copy.eml");

    GlobalObjectClientBean coCopy = (GlobalObjectClientBean) cocb.copy(cdef);

    // Jetzt noch in den inbox Folder einhängen
    FolderObjectClientBean focb = (FolderObjectClientBean)
            sessionController.findGlobalObjectByPath("/Home/roi/Mail/inbox");
    focb.addItem(coCopy);

    System.err.println("copy : " + ((new Date()).getTime() - time));

  }

  /**
   * Testet ermittelt die Kinder des uebergebenen Objektes
   * @param path
   * @throws Exception
   */
  public void testGetItems(String path) throws Exception
  {
    long time = (new Date()).getTime();

    System.err.println("getItems path = " + path);

    // The cast throws ClassCastException if the path does not lead to a folder.
    FolderObjectClientBean focb = (FolderObjectClientBean)
            sessionController.findGlobalObjectByPath(path);

    // Each filter is queried twice, once as an item array and once as a count, so the two printed
    // numbers can be compared; a null array is reported as 0.
    GlobalObjectClientBean[] gocb = focb.getItemsOnlyFolder();
    System.err.println("Folder Only = " + (gocb != null ? gocb.length : 0));
    int count = focb.getItemsCountOnlyFolder();
    System.err.println("Folder Only (count) = " + count);
    gocb = focb.getItemsNoFolder();
    System.err.println("No Folder = " + (gocb != null ? gocb.length : 0));
    count = focb.getItemsCountNoFolder();
    System.err.println("No Folder (count) = " + count);
    System.err.println("getItems : " + ((new Date()).getTime() - time));

  }

  /**
   * Ermittelt auf Basis eines Pfades eine Bean -> dient dem testen
   * @param path
   * @throws Exception
   */
  public void testFindGlobalObjectByPath(String path) throws Exception
  {
    long time = (new Date()).getTime();

    System.err.println("getItems path = " + path);

    GlobalObjectClientBean focb = sessionController.findGlobalObjectByPath(path);

    System.err.println("focb : " + focb.getAnyFolderPath());
    System.err.println("focb : " + focb.getClassName());

    System.err.println("getItems : " + ((new Date()).getTime() - time));
  }

  /**
   * Ermittelt auf Basis einer Id eine Bean -> dient dem testen
   * @param id
   * @throws Exception
   */
  public void testGetGlobalObjectById(Long id) throws Exception
  {
    long time = (new Date()).getTime();

    System.err.println("getItems id = " + id);

    GlobalObjectClientBean focb = sessionController.getGlobalObjectById(id);

    System.err.println("focb : " + focb.getAnyFolderPath());
    System.err.println("focb : " + focb.getClassName());

    System.err.println("getItems : " + ((new Date()).getTime() - time));
  }

  public void testIsInTheSamePath()
  {
    try
    {
      FolderObjectClientBean foDest =
              (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Files/a/b/c");
      FolderObjectClientBean foSource =
              (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Files/a");

      RoiFileSystem rfs = new RoiFileSystem(sessionController);
      // The destination lies three levels below the source, and the result of
      // isFolderInTheSamePath is printed. Any exception is printed to standard error instead of
      // being thrown.
      System.err.println("is in path " + rfs.isFolderInTheSamePath(foSource, foDest));
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
  }


  /**
   * Gibt das indexierbare XML eines Objektes aus
   * @param args
   */
  public static void main(String[] args)
  {

    System.err.println("Hallo");

    try
    {
      CredentialObject credential = new CredentialObject();
      credential.setUserName("roi");
      credential.setPassWord("<password>");
      credential.setUseDesEncryption(true);
      credential.setModulInfo("TestRoi");

      // main does not create a TestRoi; it uses this session directly for the single id lookup
      // below.
      SessionController sessionController = SessionController.connect(credential);

      GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(new Long(1010708));
      System.err.println(gocb.getParseableForIndexXml());

      System.err.println("Thats it!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("Exception: " + e.getMessage());
    }
  }

  /**
   * Durchsucht rekursiv ein Verzeichnis und erzeugt in ROI nach dem Schema Verzeichnis -> Folder
   * @param sessionController
   * @param f
   * @param lo
   * @throws Exception
   */
  private static void createFolderRec(SessionController sessionController, File f, FolderObjectClientBean lo) throws Exception
  {
    // listFiles returns null when f is not a readable directory, and the loop is then skipped.
    // Plain files are ignored; only subdirectories become folders.
    File[] fArr = f.listFiles();
    if (fArr != null)
    {
      int len = fArr.length;
      for (int i = 0; i < len; i++)
      {
        if (fArr[i].isDirectory())
        {
          FolderObjectClientBeanDefinition def =
                  new FolderObjectClientBeanDefinition(sessionController);
          def.setName(fArr[i].getName());
          def.setDescription("Dies ist eine ROI Beschreibung");
          FolderObjectClientBean focb =
                  (FolderObjectClientBean) sessionController.createGlobalObject(def);
          // Each new folder is added to its parent lo before recursing, so the folders created for
          // deeper directories attach under it.
          lo.addItem(focb);
          createFolderRec(sessionController, fArr[i], focb);
        }
      }
    }
  }

  /**
   * Durchsucht rekursiv einen ROI-Folder und erzeugt im Dateisystem nach dem Schema Folder -> Verzeichnis
   * @param sessionController
   * @param f
   * @param lo
   * @throws Exception
   */
  private static void readFolderRec(SessionController sessionController, File f, FolderObjectClientBean lo) throws Exception
  {
    GlobalObjectClientBean[] goArr = lo.getItems();
    if (goArr != null)
    {
      int len = goArr.length;
      for (int i = 0; i < len; i++)
      {
        // Items that are not folders are ignored, so only the folder structure is copied to disk.
        if (sessionController.isFolder(goArr[i]))
        {
          FolderObjectClientBean focb = (FolderObjectClientBean)goArr[i];
          String name = focb.getName();
          // The child path is joined with a backslash, so it forms a subdirectory only where
          // backslash is the path separator. The result of mkdir is not checked before recursing.
          File fNew = new File(f.getAbsoluteFile()+"\\"+name);
          fNew.mkdir();
          readFolderRec(sessionController, fNew, focb);
        }
      }
    }
  }


}

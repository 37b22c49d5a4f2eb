/*
 * Opens a ROI session with the system credentials from RoiProperties and runs file-system checks
 * through RoiFileSystem. main connects and calls only testFileSystemInfo, which gathers statistics
 * for a fixed folder and prints every field of the returned info bean. test creates a relative
 * folder path under another fixed folder. Both methods depend on the SessionController given to
 * the constructor, which must already be connected.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiFileSystemInfoBean;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class TestRoiFileSystem
{
  private Hashtable seqHash = new Hashtable();

  private SessionController sessionController = null;

  public TestRoiFileSystem(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }


  public void test() throws Exception
  {
    RoiFileSystem rfs = new RoiFileSystem(sessionController);


    // The cast assumes the path leads to a folder; createFullpath receives the relative name, this
    // root and null as its third argument.
    FolderObjectClientBean myRoot = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/agorum/roi/Files/d4wdemo/Entwicklung");
    rfs.createFullpath("myRelFolder", myRoot,null);

  }

  public void testFileSystemInfo() throws Exception
  {
    RoiFileSystem rfs = new RoiFileSystem(sessionController);


    FolderObjectClientBean myRoot = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Files");
    // The second argument is passed as 0, and every printed value is read from the single bean
    // that this call returns.
    RoiFileSystemInfoBean rfsib = rfs.getFileSystemInfo(myRoot, 0);
    System.err.println("----------------- Info --------------------");
    System.err.println("fileSize              : " + rfsib.getFileSize());
    System.err.println("fileCount             : " + rfsib.getFileCount());
    System.err.println("folderCount           : " + rfsib.getFolderCount());
    System.err.println("fullpath              : " + rfsib.getFullpath());
    System.err.println("maxDepth              : " + rfsib.getMaxDepth());
    System.err.println("maxDepthPath          : " + rfsib.getMaxDepthPath());
    System.err.println("otherObjectCount      : " + rfsib.getOtherObjectCount());
    System.err.println("infoTime              : " + rfsib.getInfoTime());

  }



  public static void main(String[] args)
  {
    try
    {
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestRoiFileSystem");
      SessionController sessionController = SessionController.connect(credential);

      TestRoiFileSystem testRoiFileSystem = new TestRoiFileSystem(sessionController);
      testRoiFileSystem.testFileSystemInfo();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}

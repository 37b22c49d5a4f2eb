/*
 * Connects with the system credentials from RoiProperties and prints the id and name of every item
 * directly under the root folder. All of this happens in the constructor, so main only has to
 * create the object. Exceptions are printed to both standard error and standard output.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestRootFolder
{
  public TestRootFolder()
  {
    try
    {
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestRootFolder");

      SessionController sessionController = SessionController.connect(credential);


      GlobalObjectClientBean[] subItems = sessionController.getRootFolder().getItems();
      // If getItems returns null, reading length throws a NullPointerException, which the catch
      // below reports.
      int len = subItems.length;
      for (int i = 0; i < len; i++)
      {
        System.err.println(subItems[i].getId()+", "+subItems[i].getName());
      }

      System.err.println("Finished");

    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("Exception: " + e.getMessage());
    }
  }

  public static void main(String[] args)
  {
    TestRootFolder ctp = new TestRootFolder();
  }
}

/*
 * Logs in with the system user name from RoiProperties followed by "@d4wdemo_vb" and the system
 * password, then prints the name of the logged-in user and the name of the session's role. Any
 * failure during connect or lookup is printed and not rethrown, so main always ends normally.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class TestRole
{
  private Hashtable seqHash = new Hashtable();

  /**
   * Konstruktor
   */
  public TestRole()
  {

  }

  /**
   * Arbeitssession
   */
  public void doJob()
  {
    try
    {
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject ();
      credential.setUserName(rp.getRoiSystemUser()+"@d4wdemo_vb");
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestRole");

      SessionController sessionController = SessionController.connect(credential);
      System.err.println("User : "+sessionController.getLoginUser().getName());
      System.err.println("Role : "+sessionController.getRole().getName());

    }
    catch (Exception e)
    {
       e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    TestRole tca = new TestRole();
    tca.doJob();
  }

}

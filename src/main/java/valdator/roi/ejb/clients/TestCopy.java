/*
 * Copy tests for stored objects, each run inside a RoiTransactionHandler. A test looks up the
 * destination folder and the source object by path, takes the source's definition and overrides
 * the target folder, name, ACL and copy options, then copies the source with it. rth is reset to
 * null only after end(), so the finally block aborts the transaction whenever anything before
 * end() threw. main connects with the system credentials, runs testLinkLinks and disconnects in
 * finally.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

public class TestCopy
{
private SessionController sessionController = null;

public TestCopy(SessionController sessionController)
  {
  this.sessionController = sessionController;
  }

public void test()
  throws Exception
  {
  // Stays non-null from begin until end succeeds; finally uses that to decide whether to abort.
  RoiTransactionHandler rth = null;

  try
    {
    rth = new RoiTransactionHandler();
    rth.begin();

    String sourcePath = "/valdator/roi/Files/d4wdemo/Entwicklung/DMS Expo 2002";
    String destinationPath = "/valdator/roi/Files/d4wdemo/Entwicklung/DMS Expo 2002.sav";
    String destName = "DMS Expo 2002.sav";

    String destPath = "/agorum/roi/Files/d4wdemo/Entwicklung";

    FolderObjectClientBean dest = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(destPath);
    GlobalObjectClientBean source = sessionController.findGlobalObjectByPath(sourcePath);
    // The source's definition serves as the template for the copy; the setters below replace its
    // values for the new object.
    GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)source.getDefinition(sessionController);
    def.setAddToFolderOption(dest);
    def.setName(destName);
    def.setAcl(sessionController.getAclByName("Public"));
    def.setOwner(sessionController.getUserByName("d4wdemo_en"));
    def.setCreator(sessionController.getUserByName("d4wdemo_en"));
    // Hands the owner and creator attribute constants to the copy under this option key.
    def.setSystemOption("leaveAttributesByCopy",new String[]{GlobalObjectClientBean.OWNER_ATTRIBUTE,
                                                             GlobalObjectClientBean.CREATOR_ATTRIBUTE});
    source.copy(def);

    // validate transaction
    rth.end();
    // Marks the transaction as finished so the finally block does not abort it.
    rth = null;
    }
  catch (Exception e)
    {
    // Rethrown unchanged; the finally block's abort still runs before the exception leaves the
    // method.
    throw e;
    }
  finally
    {
    if (rth != null)
      {
      // Errors from abort are swallowed so they do not replace the exception already in flight.
      try
        {
        // rollback transaction
        rth.abort();
        rth = null;
        }
      catch (Exception e)
        {
        }
      }
    }

  }

public void testLinkLinks()
  throws Exception
  {
  RoiTransactionHandler rth = null;

  try
    {
    rth = new RoiTransactionHandler();
    rth.begin();

    String sourcePath = "/valdator/roi/Files/ABEs";
    String destinationPath = "/agorum/roi/Files/A2";
    String destName = "ABEs";

    FolderObjectClientBean dest = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(destinationPath);
    GlobalObjectClientBean source = sessionController.findGlobalObjectByPath(sourcePath);
    GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)source.getDefinition(sessionController);
    def.setAddToFolderOption(dest);
    def.setName(destName);
    def.setAcl(sessionController.getAclByName("Public"));
    // Only the option key is set; unlike test, owner and creator are not overridden here.
    def.setSystemOption("LinkLinksInsteadOfCopy","");
    source.copy(def);

    // validate transaction
    rth.end();
    rth = null;
    }
  catch (Exception e)
    {
    throw e;
    }
  finally
    {
    if (rth != null)
      {
      try
        {
        // rollback transaction
        rth.abort();
        rth = null;
        }
      catch (Exception e)
        {
        }
      }
    }
  }

public static void main(String[] args)
  {
  System.err.println("Hallo");

  SessionController sessionController = null;

  try
    {
    RoiProperties rp = new RoiProperties();
    CredentialObject credential = new CredentialObject();
    credential.setUserName(rp.getRoiSystemUser());
    credential.setPassWord(rp.getRoiSystemPassword());
    credential.setModulInfo("TestCopy");

    sessionController = SessionController.connect(credential);

    TestCopy testCopy = new TestCopy(sessionController);
    // Only the link test runs from main; test is not called.
    testCopy.testLinkLinks();
    }
  catch (Exception e)
    {
    e.printStackTrace(System.err);
    }
  finally
    {
    if (sessionController != null)
      {
      try
        {
        // A failing disconnect is ignored, so the closing message always prints.
        sessionController.disconnect();
        }
      catch (Exception e)
        {
        }
      }
    }

  System.err.println("Ende Programm");
  }
}

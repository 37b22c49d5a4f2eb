/*
 * Looks up forum objects whose name attribute matches the pattern "D4%WFORUM________" and gives
 * each a name ending in ".txt" through setName, printing every new name. main connects as the
 * system user and runs test(), which delegates to update with the stored controller, inside one
 * transaction that is ended on success and aborted on failure.
 */
package valdator.desk4web.forum.test;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

/**
 * Einfacher Updater: haengt an die Namen der Forumobjekte die Endung ".txt" an.
 */
public class TestUpdateApplicationForumVersion_4_1_3
{
  /**
   * The controller given at construction; test() passes it to update.
   */
  private SessionController sessionController = null;
  
  public TestUpdateApplicationForumVersion_4_1_3(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }
  
  public void test() throws Exception
  {
    update(sessionController);
  }
  
  /**
   * Ersetzen der Name nachtraeglich
   */
  public void update(SessionController sessionController) throws Exception
  {
    // Finde alle Forumobjecte
    SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(
        sessionController, 
        GlobalObjectClientBean.NAME_ATTRIBUTE, 
        "D4%WFORUM________", 
        false, 
        sessionController.getClassObject(D4wForumClientBean.CLASS_NAME));
    // A null or empty result leaves every name unchanged.
    if (socb!=null)
    {
      int len = socb.length;
      if (len>0)
      {
        for(int i=0;i<len;i++)
        {
          if (socb[i] instanceof D4wForumClientBean)
          {
            D4wForumClientBean p = (D4wForumClientBean)socb[i];
            String name = p.getName();
            // This check is case-sensitive, so a name ending in ".TXT" still gets ".txt" appended.
            if (!name.endsWith(".txt"))
            {
              name = new StringBuffer().append(name).append(".txt").toString();
              p.setName(name);
              System.err.println(new StringBuffer().append("Replace ForumName : ").append(name).toString());
            }
          }
        }
      }
    }
  }
  
  public static void main(String[] args)
  {
    try
    {
      new Date().getTime();
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestUpdateApplicationForumVersion_4_1_3");
      // Module info identifies this run as TestUpdateApplicationForumVersion_4_1_3 on the
      // connection.
      SessionController sessionController = SessionController.connect(credential);
      
      // rth is ended and cleared after the test runs, so the finally block aborts only a run that
      // did not complete.
      RoiTransactionHandler rth = null;
      try
      {
        rth = new RoiTransactionHandler();
        rth.begin();
        
        TestUpdateApplicationForumVersion_4_1_3 test = new TestUpdateApplicationForumVersion_4_1_3(sessionController); 
        test.test();
        rth.end();
        rth = null;
      }
      catch(Exception f)
      {
        // The finally block aborts first, and the outer catch then prints the stack trace.
        throw f;
      }
      finally
      {
        if (rth != null)
        {
          try
          {
            // Errors from abort are ignored, so the original exception reaches the outer catch.
            rth.abort();
            rth = null;
          }
          catch(Exception e)
          {
          }
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    System.err.println("Finished");
  }
}

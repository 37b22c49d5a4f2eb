/*
 * Renames forum objects created within a date window by appending ".txt" to every name that does
 * not already end with it, ignoring case. It connects as the system user, queries forum-class
 * objects by two create-date bounds, and updates each match. It commits in batches, opening a new
 * transaction lazily whenever none is open.
 */
package valdator.desk4web.forum.test;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class TestD4wForumRename
{
  
  public TestD4wForumRename(SessionController sessionController)
  {
  }

  public static void main(String[] args)
  {
    RoiTransactionHandler rth = null;
    try
    {
      long time = System.currentTimeMillis();
      
      // Init ...
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestD4wForumRename");
      SessionController sessionController = SessionController.connect(credential);
      
      long fromTage = 109l;
      long toTage = 0l;
      // The long literals keep the product in long arithmetic; 109*60*60*24*1000 = 9,417,600,000
      // ms would overflow an int. With toTage 0, timeTo equals the current time.
      long timeFrom = time - fromTage*60l*60l*24l*1000l;
      long timeTo = time - toTage*60l*60l*24l*1000l;
      
      System.err.println(new StringBuffer().append("timeFrom : (").append(timeFrom).append(") ").append(new Date(timeFrom)).toString());
      System.err.println(new StringBuffer().append("toFrom   : (").append(timeTo).append(") ").append(new Date(timeTo)).toString());
      
      // Both conditions test the create date, one against each bound, with the operator codes 3
      // and 1 as given.
      SuperObjectClientBean[] superObjects = sessionController.getSuperObjectByAttributes(
          sessionController, 
          sessionController.getClassObject(D4wForumClientBean.CLASS_NAME), 
          new String[]{
              GlobalObjectClientBean.CREATEDATE_ATTRIBUTE,
              GlobalObjectClientBean.CREATEDATE_ATTRIBUTE
              }, 
          new Object[]{new Date(timeFrom), new Date(timeTo)},
          new int[]{3, 1}, 
          new boolean[]{false, false}, 
          new int[]{1, 1}, 
          null, null);

      // Umbenennen der gefundenen Forumobjekte
      if (superObjects != null)
      {
        int len = superObjects.length;
        System.err.println(new StringBuffer().append("Len : ").append(len).toString());
        for (int i = 0; i < len; i++) 
        {
          // A transaction is opened here whenever the previous batch has been committed, so every
          // object is handled inside one.
          if (rth == null) 
          {
            rth = new RoiTransactionHandler();
            rth.begin();
          }

          // Null entries and non-forum entries are skipped but still count toward the batch index
          // below.
          if (superObjects[i] != null && superObjects[i] instanceof D4wForumClientBean)
          {
            D4wForumClientBean forum = (D4wForumClientBean)superObjects[i];
            String name = forum.getName();
            // The check ignores case, so a name such as "notes.TXT" is left unchanged.
            if (!name.toLowerCase().endsWith(".txt"))
            {
              name = new StringBuffer().append(name).append(".txt").toString();
              // The definition is taken before the name changes; update(def) then writes the
              // modified bean.
              SuperObjectClientBeanDefinition def = forum.getNewDefinition(sessionController);
              forum.setName(name);
              // Writes back the update date the object had before the rename.
              forum.setUpdateDate(forum.getUpdateDate());
              forum.update(def);
            }
          }
          
          // Commits at i = 0, 1000, 2000 and so on. The first batch therefore holds only element
          // 0, and each later batch holds 1000 elements (i = 1 to 1000, and so on).
          if (i % 1000 == 0)
          {
            System.err.println(new StringBuffer().append("i = ").append(i).toString());
            if (rth != null)
            {
              rth.end();
              rth = null;
            }
          }
        }
        
        // Commits the final partial batch, for example elements 1001 to 1499 when there are 1500
        // results.
        if (rth != null)
        {
          rth.end();
          rth = null;
        }
      }
      else
      {
        System.err.println("Keine Objecte gefunden");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // A transaction is still open here only if an exception interrupted a batch, and that batch
      // is then aborted.
      if (rth != null) 
      {
        try
        {
          rth.abort();
          rth = null;
        }
        catch (Exception e)
        {
        }
      }
    }
    System.err.println("Finished");
  }
}

/*
 * Runs one test: it makes a forum object leave the "Public" ACL and checks the forum and all its
 * child objects against that ACL. It first deletes any forum already at the test path and records
 * the table counts. It then imports the forum from XML and calls leaveAcl. It passes the forum and
 * each of its files, links, media and answers to checkAcl. Finally it deletes the forum and
 * compares the table counts with the starting snapshot through getCounterDiff. All steps run in
 * one RoiTransactionHandler transaction, which is aborted if any step throws.
 */
package valdator.desk4web.forum.test;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBeanDefinition;
import valdator.desk4web.forum.ejb.client.beans.D4wForumFileClientBean;
import valdator.desk4web.forum.ejb.client.beans.D4wForumLinkClientBean;
import valdator.desk4web.forum.ejb.client.beans.D4wForumMediaClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.test.TestLowLevel;

import java.util.Date;
import java.util.Hashtable;

/**
 * Testklasse für das Verlassen einer ACL durch ein Forum und seine Unterobjekte
 */
public class D4wForumTest extends TestLowLevel
{
  public D4wForumTest(SessionController sessionController)
  {
    super(sessionController);
  }

  public void test(String[] ar) throws Exception
  {
    // ar must hold at least one element; ar[0] is the base directory that the mapped XML path is
    // appended to when the file is imported.
    testLeaveAcl(ar[0], mapPathToOS("/forumtest/xml/Test-D4wForum-leaveAcl.xml"));
  }

  private void testLeaveAcl(String offset, String path) throws Exception
  {
    RoiTransactionHandler rth = null;
    String offsetPath = "/Home/roi/MyFiles";
    String forumPath = new StringBuffer().append(offsetPath)
        .append("/")
        .append("D4wForumTest - Object").toString();
    
    try 
    {
      rth = new RoiTransactionHandler();
      rth.begin();

      FolderObjectClientBean offsetFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(offsetPath);
      
      // Removing a forum left at the same path first gives the import a free name and keeps it out
      // of the baseline counts taken below.
      D4wForumClientBean fdel = (D4wForumClientBean) sessionController.findGlobalObjectByPath(forumPath);
      if (fdel!=null)
      {
        D4wForumClientBeanDefinition defdel = (D4wForumClientBeanDefinition)fdel.getNewDefinition(sessionController);        
        // A delete needs the parent folder, which is passed through the definition's system option
        // "parentFolderOfDeleteObject"; the final delete below does the same.
        defdel.setSystemOption("parentFolderOfDeleteObject", offsetFolder);
        fdel.delete(defdel);
      }
      
      // The snapshot is taken after the cleanup and before the import, so deleting the imported
      // forum again should bring every table count back to these values.
      Hashtable startHash = sessionController.getAllTableCount();
      
      importXMLToRoi(new StringBuffer().append(offset).append(path).toString());
      
      // The imported XML must create the forum at exactly forumPath, because the rest of the test
      // works on this lookup result.
      D4wForumClientBean forum = (D4wForumClientBean) sessionController.findGlobalObjectByPath(forumPath);
      
      AccessControlListObjectClientBean acl = sessionController.getAclByName("Public");
      System.err.println(new StringBuffer().append("Leave ACL : ").append(acl.getName()).toString());      
      forum.leaveAcl(acl, null);
      
      checkAcl(forum, acl);
      
      // Each child array may be null, in which case that kind of child is skipped; the same holds
      // for links, media and answers below.
      D4wForumFileClientBean[] files = forum.getFiles();
      if (files!=null)
      {
        int len = files.length;
        for(int i=0;i<len;i++)
        {
          checkAcl(files[i], acl);
        }
      }
      
      D4wForumLinkClientBean[] links = forum.getLinks();
      if (links!=null)
      {
        int len = links.length;
        for(int i=0;i<len;i++)
        {
          checkAcl(links[i], acl);
        }
      }
      
      D4wForumMediaClientBean[] medias = forum.getMedias();
      if (medias!=null)
      {
        int len = medias.length;
        for(int i=0;i<len;i++)
        {
          checkAcl(medias[i], acl);
        }
      }      
      
      D4wForumClientBean[] answer = forum.getAnswers();
      if (answer!=null)
      {
        int len = answer.length;
        for(int i=0;i<len;i++)
        {
          checkAcl(answer[i], acl);
        }
      }
      
      
      SuperObjectClientBeanDefinition def = forum.getNewDefinition(sessionController);
      def.setSystemOption("parentFolderOfDeleteObject", offsetFolder);
      forum.delete(def);
      
      Hashtable hash = sessionController.getAllTableCount();
      getCounterDiff(startHash, hash, "delete Forum - leaveAcl O.K.", "delete Forum - leaveAcl ");
      
      // Clearing rth after a successful end tells the finally block that there is nothing left to
      // abort.
      rth.end();
      rth = null;
    }
    catch(Exception e)
    {
      // Rethrowing keeps the failure visible to the caller, while the finally block still aborts
      // the open transaction.
      throw e;
    }
    finally
    {
      try
      {
        if (rth != null) 
        {
          // Exceptions from abort are swallowed, so they cannot replace the exception that is
          // already propagating.
          rth.abort();
          rth = null;
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  public static void main(String[] args)
  {
    try
    {
      new Date().getTime();
      RoiProperties rp = new RoiProperties();
      // Logs in with the system user and password read from RoiProperties.
      SessionController sessionController = login(rp.getRoiSystemUser(), rp.getRoiSystemPassword());
      D4wForumTest d4wForumTest = new D4wForumTest(sessionController);
      String[] ar = new String[]{"c:\\projekte\\cvs\\agorum\\desk4web\\forum"};
      d4wForumTest.test(ar);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    System.err.println("Finished");
  }
}

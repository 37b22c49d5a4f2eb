/*
 * Runs a scripted check of scope ACLs on a scratch folder. main connects with the system
 * credentials from RoiProperties and hands the SessionController to test, which creates a folder,
 * attaches three named ACLs, detaches them again and deletes the folder, all inside one
 * RoiTransactionHandler. After each stage, printAllAcls and printAccess write to System.err the
 * folder's ACL ids and names and one user's effective access, followed by the folder's index XML.
 * Every step uses the SessionController stored at construction, so it must be connected before
 * test is called.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

public class TestGetAllAclIDs
{
    private SessionController sessionController = null;

    public TestGetAllAclIDs(SessionController newSessionController)
    {
        sessionController = newSessionController;
    }

    public void test() throws Exception
    {
        // The parent is looked up before the transaction begins; the cast to
        // FolderObjectClientBean below throws ClassCastException if this path is not a folder.
        GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath("/agorum/roi/Files/d4wdemo/Entwicklung");
      RoiTransactionHandler rth = null;
      try
      {
         // rth is set back to null only after end succeeds, so the finally block aborts the
         // transaction whenever any step before that point fails.
         rth = new RoiTransactionHandler();
         rth.begin();
         // erzeugen und löschen eines folderobjektes testen
         FolderObjectSessionFacade facade = new FolderObjectSessionFacade(sessionController);
         facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "MeinScopeTestObject");
         facade.setWithTransaction(true);
         facade.setDestinationFolder((FolderObjectClientBean)gocb);
         FolderObjectClientBean myFolder = (FolderObjectClientBean)facade.create();
         Long fId = myFolder.getId();
         //alle acls ausgeben
         DirectoryUserObjectClientBean userVB = sessionController.getUserByName("d4wdemo_vb");
         sessionController.getUserByName("d4wdemo_en");
         sessionController.getAclByName("ACLd4wdemoSales");
         printAllAcls(sessionController, myFolder);
         printAccess(myFolder, userVB);
         System.err.println("XML:\n"+myFolder.getParseableForIndexXml());
         //Objekt neu laden
         myFolder = (FolderObjectClientBean)sessionController.getGlobalObjectById(fId);
         //drei acls dran hängen
         GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)myFolder.getNewDefinition(sessionController);
         // The three ACL names go in as the "setScopeAcls" system option, so the single update
         // call below attaches all of them to the folder.
         def.setSystemOption("setScopeAcls", new String[]{"ACLd4wdemoSales","ACLd4wdemoDevelopment","ACLd4wdemoInfo"});
         System.err.println("UPDATE\n\n");
         myFolder.update(def);
         //alle acls ausgeben
         printAllAcls(sessionController, myFolder);
         printAccess(myFolder, userVB);
         System.err.println("XML:\n"+myFolder.getParseableForIndexXml());
         //Objekt neu laden
         myFolder = (FolderObjectClientBean)sessionController.getGlobalObjectById(fId);
         // alle acls ausklinken
         def = (GlobalObjectClientBeanDefinition)myFolder.getNewDefinition(sessionController);
         def.deleteAllScopeAcls();
         myFolder.update(def);
         //alle acls ausgeben
         printAllAcls(sessionController, myFolder);
         printAccess(myFolder, userVB);
         System.err.println("XML:\n"+myFolder.getParseableForIndexXml());
         
         // löschen
         myFolder.delete();
         rth.end();
         rth = null;
      }
      catch(Exception e)
      {
          // The exception is rethrown unchanged so that main prints it, and the finally block
          // still runs as test exits.
          throw e;
      }
      finally
      {
          if(rth != null)
          {
              try
              {
                  // Errors from abort are swallowed so that they do not replace the exception that
                  // is already propagating.
                  rth.abort();
                  rth = null;
              }
              catch(Exception e){}
          }
      }
    }

    private void printAccess(GlobalObjectClientBean clientBean, DirectoryUserObjectClientBean user) throws Exception
    {
        // Each call passes one permission mask and prints the result under the label written in
        // the string. The same four masks are used after every stage, so the outputs can be
        // compared line by line.
        System.err.println(user.getName() + ", ALL : " + clientBean.checkEffectiveAccess(user, 16777215L));
        System.err.println(user.getName() + ", WRITE : " + clientBean.checkEffectiveAccess(user, 2L));
        System.err.println(user.getName() + ", PROTECTED : " + clientBean.checkEffectiveAccess(user, 16384L));
        System.err.println(user.getName() + ", READ : " + clientBean.checkEffectiveAccess(user, 1L));      
    }

    private void printAllAcls(SessionController sessionController, GlobalObjectClientBean clientBean) throws Exception
    {
        // Each id is looked up again only to print its name next to its index; an empty array
        // prints nothing.
        long[] allAcls = clientBean.getAllAclIDs();
        if(allAcls.length > 0)
        {
            for(int i = 0, len = allAcls.length;i < len;i++)
            {
                System.err.println("ACL["+i+"] = "+allAcls[i]+", "+sessionController.getGlobalObjectById(new Long(allAcls[i])).getName());
            }
        }          
    }
    
	public static void main(String[] args)
	{
        System.err.println("Hallo");
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestGetAllAclIDs");

            // Failures in connect or in test all land in the catch below and are printed, and
            // "Ende Programm" is printed in either case.
            SessionController sessionController = SessionController.connect(credential);
            TestGetAllAclIDs testGetAllAclIDs = new TestGetAllAclIDs(sessionController);
            testGetAllAclIDs.test();
        }        
        catch(Exception e)
        {
            e.printStackTrace(System.err);
        }
        System.err.println("Ende Programm");
	}
}

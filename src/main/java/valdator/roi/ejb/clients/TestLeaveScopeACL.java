/*
 * Runs manual checks of scope ACL handling on a folder tree under a fixed repository path and
 * prints the results to standard error. Each test opens a RoiTransactionHandler, works through the
 * SessionController given to the constructor, and then ends or aborts that transaction. The
 * finally blocks abort whenever the handler reference is still set, so an exception leaves nothing
 * committed. test and test2 build the nested folders MeinLeaveScopeACLTest/A/B/C through
 * FolderObjectSessionFacade, then set and delete scope ACLs on the top folder with definitions
 * passed to leaveAcl. After each step, the recursive printAllAcls dumps the ACLs of the whole
 * subtree, and main connects with the system credentials from RoiProperties and runs only test3.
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

public class TestLeaveScopeACL {
	/**
	 * Session used by every test for lookups, folder creation and resolving ACL ids to names; it
	 * is set once by the constructor.
	 */
	private SessionController sessionController = null;
	public TestLeaveScopeACL(SessionController sessionController) {
		this.sessionController = sessionController;
	}
	
	public void test() throws Exception
	{
		String offsetFolder = "/agorum/roi/Files/d4wdemo/Entwicklung";
		
		// Looked up by the same literal as offsetFolder; the later cast to FolderObjectClientBean
		// assumes this path names a folder.
		GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath("/agorum/roi/Files/d4wdemo/Entwicklung");
		RoiTransactionHandler rth = null;
		try
		{
			rth = new RoiTransactionHandler();
			rth.begin();
			
			String [] allFolders = {"MeinLeaveScopeACLTest", "A", "B", "C"} ;
			FolderObjectClientBean destinationFolder = (FolderObjectClientBean)gocb;
			FolderObjectClientBean myFolder = null;
			
			// legt die Ordner verschachtelt ineinander an
			int lenF = allFolders.length;
			// Each pass creates one folder inside the previous one, so the four names yield a
			// chain four levels deep: MeinLeaveScopeACLTest holds A, A holds B, and B holds C.
			for(int iF=0;iF<lenF;iF++)
			{
				FolderObjectSessionFacade facade = new FolderObjectSessionFacade(sessionController);
				facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, allFolders[iF]);
				facade.setWithTransaction(true);
				facade.setDestinationFolder(destinationFolder);
				myFolder = (FolderObjectClientBean)facade.create();
				destinationFolder = myFolder;
			}
			
			// hole mir den obersten Ordner
			myFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath(offsetFolder + "/" +  allFolders[0]);
			
			
			// A fresh definition is fetched before each leaveAcl call, so the set and delete
			// options are sent in separate calls and never share one definition.
			GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)myFolder.getNewDefinition(sessionController);
			def.setSystemOption("setScopeAcls", new String[]{ "ACLd4wdemoSales", "ACLd4wdemoDevelopment","ACLd4wdemoInfo"});
			// The options travel in the definition while the first argument is null; the dump that
			// follows shows the top folder and its descendants A, B and C.
			myFolder.leaveAcl(null, def);
			printAllAcls(sessionController,myFolder);
			
			System.err.println("\n\n\n");
			def = (GlobalObjectClientBeanDefinition)myFolder.getNewDefinition(sessionController);
			def.setSystemOption("deleteScopeAcls", new String[]{ "ACLd4wdemoSales", "ACLd4wdemoDevelopment","ACLd4wdemoInfo"});
			myFolder.leaveAcl(null, def);
			printAllAcls(sessionController,myFolder);
			
			// The delete runs before the abort, so it too happens only within the transaction.
			myFolder.delete();
			
			// Test: alle Änderungen werden wieder verworfen
			rth.abort();
			// Clearing the reference keeps the finally block from calling abort a second time.
			rth = null;
		}
		catch (Exception e)
		{
			// Rethrown unchanged; the finally block still aborts the open transaction before the
			// exception leaves the method.
			throw e;
		}
		finally
		{			
			// Failures from abort are swallowed so they cannot replace the exception already
			// propagating.
			try {
				if (rth!=null)
				{
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Unlike test, this variant reuses MeinLeaveScopeACLTest if it already exists, checks
	 * inheritance after the subfolders are created, and commits with end instead of aborting.
	 */
	public void test2() throws Exception
	{
		String offsetFolder = "/agorum/roi/Files/d4wdemo/Entwicklung";
		
		GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath("/agorum/roi/Files/d4wdemo/Entwicklung");
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();

			rth.begin();

			FolderObjectClientBean myFolder = (FolderObjectClientBean) sessionController
					.findGlobalObjectByPath(offsetFolder + "/" + "MeinLeaveScopeACLTest");

			FolderObjectSessionFacade facade = null;
			// Stays true when the lookup found the folder; it turns false only when the folder is
			// created here, and only then are A, B and C created beneath it.
			boolean isPathCreated = true;
			if (myFolder == null) {
				isPathCreated = false;
				facade = new FolderObjectSessionFacade(sessionController);
				facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "MeinLeaveScopeACLTest");
				facade.setWithTransaction(true);
				facade.setDestinationFolder((FolderObjectClientBean) gocb);
				myFolder = (FolderObjectClientBean) facade.create();
			}

			GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition) myFolder.getNewDefinition(sessionController);
			def.setSystemOption("setScopeAcls", new String[] { "ACLd4wdemoSales" });
			// Here setScopeAcls goes through update rather than leaveAcl and names a single ACL,
			// so the first dump shows the plain update result.
			myFolder.update(def);

			System.err.println("\n\n\nAnlegen prüfen \n\n");
			printAllAcls(sessionController, myFolder);

			String[] allFolders = { "A", "B", "C" };
			FolderObjectClientBean destinationFolder = myFolder;
			// Skipped when the folder already existed, so a second run does not try to create A, B
			// and C again.
			if (isPathCreated == false)
			{
				int lenF = allFolders.length;
				for (int iF = 0; iF < lenF; iF++) {
					facade = new FolderObjectSessionFacade(sessionController);
					facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, allFolders[iF]);
					facade.setWithTransaction(true);
					facade.setDestinationFolder(destinationFolder);
					// Each new folder becomes the parent for the next name, giving the chain A/B/C
					// below myFolder.
					destinationFolder = (FolderObjectClientBean) facade.create();
				}
			}

			System.err.println("\n\n\nVererbung prüfen \n\n");
			printAllAcls(sessionController, myFolder);

			def = (GlobalObjectClientBeanDefinition) myFolder.getNewDefinition(sessionController);
			def.setSystemOption("setScopeAcls",
					new String[] { "ACLd4wdemoSales", "ACLd4wdemoDevelopment", "ACLd4wdemoInfo" });
			myFolder.leaveAcl(null, def);

			System.err.println("\n\n\nleave prüfen \n\n");
			printAllAcls(sessionController, myFolder);

			System.err.println("\n\n\n Alle ScopeACL wurden gelöscht \n\n");
			def = (GlobalObjectClientBeanDefinition) myFolder.getNewDefinition(sessionController);
			def.setSystemOption("deleteScopeAcls",
					new String[] { "ACLd4wdemoSales", "ACLd4wdemoDevelopment", "ACLd4wdemoInfo" });
			myFolder.leaveAcl(null, def);
			printAllAcls(sessionController, myFolder);

			// The changes are committed here, so the folders and their final ACL state remain for
			// later runs.
			rth.end();
			rth = null;
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {

			}
		}
	}
	
	
	/**
	 * Prints the ACLs of the existing subtree under TestXY and changes nothing; the transaction
	 * only wraps the reads.
	 */
	public void test3() throws Exception
	{
		String offsetFolder = "/agorum/roi/Files/d4wdemo/Entwicklung/TestXY";
		
		GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath(offsetFolder);
		RoiTransactionHandler rth = null;
		try
		{
			rth = new RoiTransactionHandler();
			rth.begin();
		
			printAllAcls(sessionController,gocb);
			rth.end();
			rth = null;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{			
			try {
				if (rth!=null)
				{
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	

	/**
	 * Recursively prints, for one user, the results of checkEffectiveAccess with four fixed values
	 * for the object and for each item inside a folder.
	 */
	private void printAccess(GlobalObjectClientBean clientBean, DirectoryUserObjectClientBean user) throws Exception {
		System.err.println("PATH : " + clientBean.getAnyFolderPath());
		System.err.println(user.getName() + ", ALL : " + clientBean.checkEffectiveAccess(user, 16777215L));
		System.err.println(user.getName() + ", WRITE : " + clientBean.checkEffectiveAccess(user, 2L));
		System.err.println(user.getName() + ", PROTECTED : " + clientBean.checkEffectiveAccess(user, 16384L));
		System.err.println(user.getName() + ", READ : " + clientBean.checkEffectiveAccess(user, 1L));

		if (clientBean instanceof FolderObjectClientBean) {
			FolderObjectClientBean folder = (FolderObjectClientBean) clientBean;
			if (folder != null) {
				GlobalObjectClientBean[] items = folder.getItems();
				if (items != null) {
					int len = items.length;
					for (int i = 0; i < len; i++) {
						printAccess(items[i], user);
					}
				}
			}
		}
	}


	/**
	 * Depth-first dump that prints the object's path and each ACL id with the name it resolves to,
	 * then recurses into a folder's items.
	 */
	private void printAllAcls(SessionController sessionController, GlobalObjectClientBean clientBean) throws Exception {
		System.err.println("PATH : " + clientBean.getAnyFolderPath());
		long[] allAcls = clientBean.getAllAclIDs();
		if (allAcls.length > 0)
		{
			int len = allAcls.length;
			for(int i=0;i<len;i++)
			{
				// Each id is boxed to look up its object, so the second entry prints as ACL[1] =
				// <id>, <name of that object>.
				System.err.println("ACL[" + i + "] = " + allAcls[i] + ", " + sessionController.getGlobalObjectById(new Long(allAcls[i])).getName());
			}
		}

		if (clientBean instanceof FolderObjectClientBean) {
			FolderObjectClientBean folder = (FolderObjectClientBean) clientBean;
			if (folder != null) {
				GlobalObjectClientBean[] items = folder.getItems();
				if (items != null) {
					int len = items.length;
					for (int i = 0; i < len; i++) {
						printAllAcls(sessionController,items[i]);
					}
				}
			}
		}
	}	
	
	public static void main(String[] args) {
		
		System.err.println("Hallo");
		try {
			RoiProperties rp = new RoiProperties();
			
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestLeaveScopeACL");

			SessionController sessionController = SessionController.connect(credential);

			TestLeaveScopeACL testLeaveScopeACL = new TestLeaveScopeACL(sessionController);
			// Only test3 runs; to exercise the folder and scope ACL steps, test or test2 has to be
			// called here instead.
			testLeaveScopeACL.test3();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
		System.err.println("Ende Programm");
	}

}

/*
 * Marks every non-folder object named desktop.ini, in any letter case, below /Home as hidden by
 * setting a bit in its flags. doJob connects with the system credentials, begins a transaction,
 * runs the recursive doRec over /Home and ends the transaction. If anything fails before end, the
 * finally block aborts it.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/**
 * Sets the hidden flag on every desktop.ini object below /Home
 * 
 */
public class SetDesktopIniToHidden {

	public SetDesktopIniToHidden() {
	}
	
	public void doJob() {
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("SetDesktopIniToHidden");
			SessionController sessionController = SessionController.connect(credential);
			
			RoiTransactionHandler rth = new RoiTransactionHandler();

			rth.begin();
			try {
				doRec(sessionController, 
						(FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Home"));
				rth.end();
				// Clearing the handler after end keeps the finally block from aborting a finished
				// transaction.
				rth = null;
			}
			catch (Exception e) {
				// The exception is printed and not rethrown, so "Finished" still prints after an
				// abort.
				e.printStackTrace(System.err);
			}
			finally {
				if (rth != null) {
					rth.abort();
				}
			}
			System.err.println("Finished");
		} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception: " + e.getMessage());
		}	
	}
	public void doRec(SessionController sessionController, FolderObjectClientBean folder) throws Exception {
		GlobalObjectClientBean[] subItems = folder.getItems();
		if (subItems != null) {
			//	Über alle verlinkten Folder iterieren
			int len = subItems.length;
			for (int i=0; i<len; i++) {
				// Folders are found with getIsFolder and then cast; only non-folder items are
				// matched by name.
				if (subItems[i].getIsFolder()) {
					//	Wenn das Object ein Folder ist, dann rekursiv aufruf
					doRec(sessionController, (FolderObjectClientBean)subItems[i]);
				}
				else if (subItems[i].getName().equalsIgnoreCase("desktop.ini")) {
					//	Find desktop.ini Object	
					//	Set Hidden Flag
					subItems[i].setFlags(subItems[i].getFlags() | 2);
					// The OR keeps every other flag bit and leaves an object that is already
					// hidden unchanged.
					System.err.println("Found: " +subItems[i].getAnyFolderPath());
				}
			}
		}
		
	}

	public static void main(String[] args) {
		SetDesktopIniToHidden cpb = new SetDesktopIniToHidden();
		cpb.doJob();
		
	}
	
}

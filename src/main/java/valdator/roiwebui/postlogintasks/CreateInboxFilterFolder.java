/*
 * Makes sure the logged-in user's Mail folder holds an InboxFilter folder with a fixed set of
 * system flags. A path lookup decides between two branches. When nothing is found, the Mail path
 * and the folder are created through a transactional facade and the area name controller is
 * reconfigured. When the folder exists, its flags are rewritten only if they differ.
 */
package valdator.roiwebui.postlogintasks;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;

import javax.servlet.http.HttpServletRequest;

/**
 * Beim Login eines Users wird sein InboxFilter-Folder angelegt (wenn noch nicht vorhanden)
 * bzw. dessen System-Flags aktualisiert
 * 
 */
public class CreateInboxFilterFolder implements PostLoginTask {
	
	public void runTask(SessionController sessionController, HttpServletRequest request) throws Exception {
		FolderObjectClientBean myInboxFilterFolder = null;
		try {
			// Any failure leaves the variable null and sends control to the create branch,
			// including a cast error if the object at the path is not a folder.
			myInboxFilterFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Home/" + sessionController.getLoginUser().getName() +
					"/Mail/" + "InboxFilter");
		} catch (Exception searchEx) {
			// Folder existiert noch nicht
		}
		
		// Computed before the branch because both the create path and the update path use the same
		// value.
		long systemFlags = GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME +
									GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY;
		
		if (myInboxFilterFolder == null) {
			RoiFileSystem rfs = new RoiFileSystem(sessionController);
			FolderObjectClientBean destFolder = rfs.createFullpath("/Home/" + sessionController.getLoginUser().getName() + "/Mail");
			
			FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
			fosf.setWithTransaction(true);
			
			fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "InboxFilter");
			fosf.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "InboxFilter");
			fosf.setAttribute(FolderObjectClientBean.OBJECTTEXTKEY_ATTRIBUTE, "valdator.roi.objects.mail.InboxFilter");
			fosf.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, new Long(systemFlags) );
			fosf.setDestinationFolder(destFolder);
			FolderObjectClientBean myBookmarkFolder = (FolderObjectClientBean)fosf.create();
		
			// AreaName neu konfigurieren
			AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
			configurator.reconfigure(sessionController, "InboxFilter");
			
		}
		else {
			// flag aktualisieren (wenn notwendig)
			if (myInboxFilterFolder.getSystemFlags() != systemFlags ) {
				// Reached when the stored flags differ in any way, and the update replaces them
				// with exactly the two flags above.
				FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
				fosf.setWithTransaction(true);
				fosf.setGlobalObject(myInboxFilterFolder);
				fosf.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, new Long(systemFlags) );
				fosf.update();
			}
		}
	}

}

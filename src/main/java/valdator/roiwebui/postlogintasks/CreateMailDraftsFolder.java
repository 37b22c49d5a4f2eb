/*
 * Creates a drafts folder in the logged-in user's Mail folder when a path lookup finds none, then
 * reconfigures the MailDrafts area name. An existing folder is left unchanged, so unlike in the
 * inbox filter task its flags are not checked here.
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
 * Beim Login eines Users wird sein Mail-Entwürfe-Folder angelegt (wenn noch nicht vorhanden)
 * 
 */
public class CreateMailDraftsFolder implements PostLoginTask {
	
	public void runTask(SessionController sessionController, HttpServletRequest request) throws Exception {
		FolderObjectClientBean myMailDraftsFolder = null;
		try {
			// Any exception from the lookup or the cast counts as a missing folder.
			myMailDraftsFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Home/" + sessionController.getLoginUser().getName() +
					"/Mail/" + "DRAFTS");
		} catch (Exception searchEx) {
			// Folder existiert noch nicht
		}
		
		if (myMailDraftsFolder == null) {
			RoiFileSystem rfs = new RoiFileSystem(sessionController);
			// The returned Mail folder becomes the parent of the new folder.
			FolderObjectClientBean destFolder = rfs.createFullpath("/Home/" + sessionController.getLoginUser().getName() + "/Mail");
			
			long systemFlags = GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME +
								GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY;
			
			FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
			// Transactional create: the name, area name, text key and flags are set on the facade
			// before create() is called.
			fosf.setWithTransaction(true);
			fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Drafts");
			fosf.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "MailDrafts");
			fosf.setAttribute(FolderObjectClientBean.OBJECTTEXTKEY_ATTRIBUTE, "valdator.roi.objects.mail.MailDrafts");
			fosf.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, new Long(systemFlags) );
			fosf.setDestinationFolder(destFolder);
			FolderObjectClientBean myNewFolder = (FolderObjectClientBean)fosf.create();
		
			// AreaName neu konfigurieren
			AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
			// Reconfiguration runs only after a successful create, since an exception from
			// create() skips it.
			configurator.reconfigure(sessionController, "MailDrafts");
			
		}
	}

}

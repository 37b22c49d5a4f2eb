/*
 * Creates the user's MyBookmarks folder under MyAdmin, with area name PortalMenuRoot, when a path
 * lookup finds none. For an admin session it also creates a GlobalBookmarks folder inside it and
 * adds a fixed global portal menu object to that folder. Both steps happen only in the create
 * branch, so an admin whose MyBookmarks folder already exists gets no GlobalBookmarks folder from
 * this task. The area name controller is reconfigured last.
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
 * Beim Login eines Users wird sein Bookmark-Folder angelegt (wenn noch nicht vorhanden)
 * 
 * Außerdem wird bei Admin-User noch der Ordner für die globalen "PortalMenu-Entries" angelegt
 * 
 */
public class CreateMyIconFolder implements PostLoginTask {
	
	public void runTask(SessionController sessionController, HttpServletRequest request) throws Exception {
		FolderObjectClientBean myBookmarksFolder = null;
		try {
			myBookmarksFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Home/" + sessionController.getLoginUser().getName() +
					"/MyAdmin/" + "MyBookmarks");
		} catch (Exception searchEx) {
			// Folder existiert noch nicht
		}
		
		if (myBookmarksFolder == null) {
			RoiFileSystem rfs = new RoiFileSystem(sessionController);
			FolderObjectClientBean destFolder = rfs.createFullpath("/Home/" + sessionController.getLoginUser().getName() + "/MyAdmin");
			
			FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
			fosf.setWithTransaction(true);
			
			fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "MyBookmarks");
			fosf.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "PortalMenuRoot");
			fosf.setDestinationFolder(destFolder);
			// The created folder is kept because the admin branch uses it as the parent of
			// GlobalBookmarks.
			FolderObjectClientBean myBookmarkFolder = (FolderObjectClientBean)fosf.create();

			if (sessionController.isAdminEnabled()) {
				fosf = new FolderObjectSessionFacade(sessionController);
				fosf.setWithTransaction(true);
				
				fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "GlobalBookmarks");
				fosf.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "PortalMenuBase");
				fosf.setDestinationFolder(myBookmarkFolder);
				// Da wir sind == admin, stelle diesem Folder GLOBAL ein
				fosf.setAttribute(GlobalObjectClientBean.OBJECTTEXTKEY_ATTRIBUTE, "valdator.roiwebui.portalmenu.GlobalPortalMenu");
				FolderObjectClientBean globalFolder = (FolderObjectClientBean)fosf.create();
				
				// Nun in dieses Verzeichnis den DefaultPortal-Base Bookmark eintragen...
				GlobalObjectClientBean globalPortal = sessionController.findGlobalObjectByPath(
						"/valdator/roi/webui/Portal/PortalMenu/DefaultMandator");
				globalFolder.addItem(globalPortal);
			}
			
			// AreaName neu konfigurieren
			AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
			// Reconfigured with PortalMenuRoot only; the PortalMenuBase area of the global folder
			// is not passed here.
			configurator.reconfigure(sessionController, "PortalMenuRoot");
			
		}
	}

}

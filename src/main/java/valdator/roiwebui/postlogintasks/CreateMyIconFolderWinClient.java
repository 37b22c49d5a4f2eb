/*
 * Creates the user's TrayIconContextMenu folder under MyAdmin when a path lookup finds none,
 * reusing the PortalMenuRoot area name of the bookmarks folder. Unlike the other tasks, it does
 * not reconfigure the area name controller, and like the bookmarks task it sets no system flags.
 */
package valdator.roiwebui.postlogintasks;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

import javax.servlet.http.HttpServletRequest;

/**
 * Beim Login eines Users wird sein TrayIconContextMenu-Folder angelegt (wenn noch nicht vorhanden)
 * 
 */
public class CreateMyIconFolderWinClient implements PostLoginTask {
	
	public void runTask(SessionController sessionController, HttpServletRequest request) throws Exception {
		FolderObjectClientBean myBookmarksFolder = null;
		try {
			// Any exception from the lookup or the cast leaves the variable null and leads to the
			// create branch.
			myBookmarksFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Home/" + sessionController.getLoginUser().getName() +
					"/MyAdmin/" + "/TrayIconContextMenu");
		} catch (Exception searchEx) {
			// Folder existiert noch nicht
		}
		
		if (myBookmarksFolder == null) {
			RoiFileSystem rfs = new RoiFileSystem(sessionController);
			FolderObjectClientBean destFolder = rfs.createFullpath("/Home/" + sessionController.getLoginUser().getName() + "/MyAdmin");
			
			FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
			// The folder is created in a transaction with only a name and an area name.
			fosf.setWithTransaction(true);
			
			fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "TrayIconContextMenu");
			fosf.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "PortalMenuRoot");
			fosf.setDestinationFolder(destFolder);
			FolderObjectClientBean myBookmarkFolder = (FolderObjectClientBean)fosf.create();
			
		}
	}

}

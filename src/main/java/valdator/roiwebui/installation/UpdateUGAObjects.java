/*
 * Connects as the system user and, for users, groups and roles in turn, looks up the target folder
 * and the objects of that kind, then adds each object only when canAddToFolder allows it.
 * canAddToFolder refuses the add when any current parent of the object already reaches the target
 * folder, so a rerun skips objects that are already filed. A failure on one object is printed and
 * its loop moves on. A failure outside the loops is printed and ends the run.
 */
package valdator.roiwebui.installation;

import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;
import java.util.Hashtable;

/**
 * Files every directory user, group and role into its folder under /valdator/roi/Administration.
 * Each of the three kinds runs in its own begin/end pair, and groups and roles are flagged as
 * folders before they are added.
 */
public class UpdateUGAObjects {

	private RoiFileSystem rfs = null;

	/**
	 * Only args[0] and args[1] are read here, as the login user and password.
	 */
	public UpdateUGAObjects(String[] args) {
		try {
			long time1 = new Date().getTime();
			InstallUtil iu = new InstallUtil();
			//Verbindung zum System aufbauen
			SessionController sessionController = null;
			sessionController = iu.newConnect(args[0], args[1]);
			// One handler is reused for three begin/end pairs, so the users are committed before
			// the groups are read, and the groups before the roles.
			RoiTransactionHandler rth = new RoiTransactionHandler();
			int len = 0;

			// add users to the user folder
			rth.begin();
			// The cast needs the path to resolve to a folder. Anything else throws to the outer
			// catch, and nothing after it runs.
			FolderObjectClientBean userFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User");
			DirectoryUserObjectClientBean userObjects[] = sessionController.getAllDirectoryUsers();
			// Unlike the group and role lookups, the user array is not checked for null before its
			// length is read.
			len = userObjects.length;
			for (int i = 0; i < len; i++) {
				try {
					if (canAddToFolder(userFolder, userObjects[i])) {
						userFolder.addItem(userObjects[i]);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception: " + e.getMessage());
				}
			}
			rth.end();
			rth.begin();
			FolderObjectClientBean groupFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Group");
			ClassObjectClientBean groupClassObject = sessionController.getClassObject(DirectoryGroupObjectClientBean.CLASS_NAME);
			SuperObjectClientBean groupObjects[] = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, groupClassObject);
			// A null group result gives zero iterations, and the transaction still ends.
			len = (groupObjects != null) ? groupObjects.length : 0;
			for (int i = 0; i < len; i++) {
				try {
					System.err.println("groupObjects[" + i + "].getIsFolder(): " + ((DirectoryGroupObjectClientBean) groupObjects[i]).getIsFolder());
					// A group is marked as a folder before it is filed, whether or not the add
					// below goes ahead.
					if (!((DirectoryGroupObjectClientBean) groupObjects[i]).getIsFolder()) {
						((DirectoryGroupObjectClientBean) groupObjects[i]).setIsFolder(true);
					}
					if (canAddToFolder(groupFolder, (DirectoryGroupObjectClientBean) groupObjects[i])) {
						groupFolder.addItem((DirectoryGroupObjectClientBean) groupObjects[i]);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception: " + e.getMessage());
				}
			}
			rth.end();
			rth.begin();
			FolderObjectClientBean roleFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Role");
			// Roles are looked up as CustomAclObjectClientBean objects, the same way as groups,
			// through their class object.
			ClassObjectClientBean roleClassObject = sessionController.getClassObject(CustomAclObjectClientBean.CLASS_NAME);
			SuperObjectClientBean roleObjects[] = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, roleClassObject);
			// With no roles nothing is added, and the transaction still ends.
			if (roleObjects != null) {
				len = roleObjects.length;
				for (int i = 0; i < len; i++) {
					try {
						System.err.println("roleObjects[" + i + "].getIsFolder(): " + ((CustomAclObjectClientBean) roleObjects[i]).getIsFolder());
						// Roles get the same folder flag as groups before the parent check.
						if (!((CustomAclObjectClientBean) roleObjects[i]).getIsFolder()) {
							((CustomAclObjectClientBean) roleObjects[i]).setIsFolder(true);
						}
						if (canAddToFolder(roleFolder, (CustomAclObjectClientBean) roleObjects[i])) {
							roleFolder.addItem((CustomAclObjectClientBean) roleObjects[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("Exception: " + e.getMessage());
					}
				}
			}
			rth.end();
			System.err.println("Benötigte Zeit : " + (new Date().getTime() - time1));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		}
	} // end UpdateUGAObjects()

	// This method checks if the folder givven in "folder" is allowed to become the new parent-folder
	// of the whole subtree.
	private boolean canAddToFolder(FolderObjectClientBean folder, GlobalObjectClientBean clientBean) throws Exception {
		Hashtable ht = null;
		FolderObjectClientBean[] parents = null;
		boolean setToPath = true;
		// A null object returns false at once. An object with null parents skips the loop and
		// returns true.
		if (clientBean != null) {
			parents = clientBean.getParents();
		} else {
			return false;
		}
		if (parents != null) {
			int len = parents.length;
			for (int i = 0; i < len; i++) {
				// Example: an object with two parents, where the first gives an empty table for
				// the folder's id and the second gives one entry. The loop stops at the second
				// parent and the method returns false.
				ht = parents[i].getAllFolderPathObjects(folder.getId());
				if (ht.size() > 0) {
					setToPath = false;
					break;
				}
			}
		}
		return setToPath;
	} // end of canAddToFolder()

	public static void main(String[] args) {
		String myArgs[] = new String[3];

		RoiProperties rp = new RoiProperties();
		myArgs[0] = rp.getRoiSystemUser();
		myArgs[1] = rp.getRoiSystemPassword();
		// The base directory is fixed here rather than taken from the command line, and the
		// constructor does not read it.
		myArgs[2] = "c:\\projekte\\cvs\\agorum\\roiwebui";
		new UpdateUGAObjects(myArgs);
	}
}

/*
 * Removes the MailFilterObject class through DeleteRoiObject when the class lookup finds it, and
 * prints success in either case.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;
import valdator.roi.common.tools.DeleteRoiObject;

import java.sql.Connection;

/**
 * Update to version 4.2.7
 */
public class UpdateRoyiVersion_4_2_7 implements UpdateModuleInterface {

	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
		Connection conn = dbTools.getConnection();
		
		// get the classid
		long cId = dbTools.getClassIdFromClassName("MAILFILTEROBJECT");
		// Only -1 counts as missing here, unlike the positive-id check in the 4.2.6 update.
		if (cId != -1) {			
			DeleteRoiObject dro = new DeleteRoiObject(conn);
			dro.delete("MailFilterObject");
		}			
		System.err.println("UpdateRoyiVersion_4_2_7 successfull");		
	}

}

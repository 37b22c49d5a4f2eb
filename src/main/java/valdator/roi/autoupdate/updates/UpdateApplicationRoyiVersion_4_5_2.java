/*
 * Rewrites the dynawebservices default URL stored in a MetaDb property entry, replacing a fixed
 * host name with a placeholder form, but only while the entry still holds the old value.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_5_2 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		MetaDbPropertyEntryObjectClientBean entry 
			= (MetaDbPropertyEntryObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/dynawebservices/common/DefaultUrl/[ DefaultUrl ]/url");
		// The comparison is exact and case-sensitive, so any value that was edited is left
		// unchanged. The path must resolve to a property entry with a non-null string value,
		// otherwise an exception ends the update.
		if (entry.getStringValue().equals("https://roihost/dynawebservices/call")) {
			entry.setStringValue("https://${IP:roihost}/dynawebservices/call");
		}
	}
}

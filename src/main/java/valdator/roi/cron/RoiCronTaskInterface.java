/*
 * Contract for cron jobs, which receive the shared session, the setting name and that setting's
 * stored parameter hash.
 */
package valdator.roi.cron;

import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public interface RoiCronTaskInterface {
	public void runCronJob(SessionController sessionController,
			String settingName, Hashtable parameters) throws Exception;
}

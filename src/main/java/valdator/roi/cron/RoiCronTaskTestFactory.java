/*
 * Test cron job that only prints the setting name and the current session id to standard error.
 */
package valdator.roi.cron;

import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class RoiCronTaskTestFactory implements RoiCronTaskInterface {

	public void runCronJob(SessionController sessionController, String settingName, Hashtable parameters) throws Exception {
		System.err.println("Test Cron Task: " + settingName + ", " +
			sessionController.getSessionId());
	}
}

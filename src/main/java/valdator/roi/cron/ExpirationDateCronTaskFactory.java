/*
 * Cron job adapter that ignores all its arguments and runs one pass of the expiration date service
 * on each scheduled call.
 */
package valdator.roi.cron;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.mbeans.ExpirationDateService;

import java.util.Hashtable;

public class ExpirationDateCronTaskFactory implements RoiCronTaskInterface {

	public void runCronJob(SessionController sessionController,
			String settingName, Hashtable parameters) throws Exception {
		ExpirationDateService service = new ExpirationDateService();
		service.run();
	}
}

/*
 * Cron job adapter that ignores the session, setting name and parameters, and runs one pass of the
 * event assistance removal service on each call.
 */
package valdator.roi.cron;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.mbeans.EventAssistanceRemovalService;

import java.util.Hashtable;

public class EventAssistanceRemovalCronTaskFactory implements
		RoiCronTaskInterface {

	public void runCronJob(SessionController sessionController,
			String settingName, Hashtable parameters) throws Exception {
		EventAssistanceRemovalService service = new EventAssistanceRemovalService();
		service.run();
	}
}

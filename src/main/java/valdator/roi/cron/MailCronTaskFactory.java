/*
 * Cron job adapter that ignores all its arguments and has the mail service send its mail on each
 * scheduled call.
 */
package valdator.roi.cron;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.mbeans.MailService;

import java.util.Hashtable;

public class MailCronTaskFactory implements RoiCronTaskInterface {

	public void runCronJob(SessionController sessionController,
			String settingName, Hashtable parameters) throws Exception {
		MailService service = new MailService();
		service.sendMail();
	}
}

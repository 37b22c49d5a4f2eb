/*
 * Runs one named cron setting: it loads a job class by name, makes sure a shared system session
 * exists, and hands the job the parameters stored for that setting. The parameter hash is read
 * before the job runs and written back afterwards, so changes the job makes to it persist. Every
 * error, including any Throwable, is logged rather than thrown.
 */
package valdator.roi.cron;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cron.CronBaseTask;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbUtils;

import java.util.Hashtable;

public class RoiCronTask extends CronBaseTask {

	/**
	 * Shared by every task instance. connect is synchronized, so only one thread logs in while the
	 * session is null.
	 */
	public static SessionController sessionController = null;
	private String settingName = null;
	private String factory = null;

	public RoiCronTask(String settingName, String factory) {
		this.factory = factory;
		this.settingName = settingName;
	}

	private static synchronized void connect() throws Exception {
		if (sessionController == null) {
			System.err.println("Not connected, so reconnect...");
			try {
				RoiProperties rp = new RoiProperties();
				CredentialObject credential = new CredentialObject();
				credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("RoiCronTask");

				sessionController = SessionController.connect(credential);
			} catch (Exception e) {
				// A failed login leaves the field null, so the next run tries again. In the
				// current run the null session makes the metadata call throw, and runTask logs it.
				sessionController = null;
			}
		} else {
			sessionController.reconnectIfNeeded();
		}

	}

	public void runTask() {
		try {
			// The job class is loaded and instantiated before connecting, so a bad factory name
			// fails without a login.
			Class c = Class.forName(factory);
			RoiCronTaskInterface fact = (RoiCronTaskInterface) c.newInstance();
			connect();
			MetaDb metaDb = sessionController.getMetaDbInstance();
			Hashtable parameters = metaDb
					.getParameterHash(
							"MAIN_MODULE_MANAGEMENT/cronjob/control/"
									+ settingName, true);
			fact.runCronJob(sessionController, settingName, parameters);
			if (parameters != null) {
				MetaDbUtils metaDbUtils = new MetaDbUtils(sessionController);
				metaDbUtils.setParameterHash(parameters,
						"MAIN_MODULE_MANAGEMENT/cronjob/control/" + settingName);
			}
		} catch (Throwable e) {
			System.err.println("Error running CronJob: " + settingName);
			e.printStackTrace(System.err);
		}
	}
}

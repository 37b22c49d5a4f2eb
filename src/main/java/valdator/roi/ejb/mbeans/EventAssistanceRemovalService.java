/*
 * Each run() call checks ServiceUtils.autoupdateFinished(). If it reports true, run() logs in with
 * the system credentials from RoiProperties and deletes expired event-assistance objects inside an
 * RoiTransactionHandler transaction, then disconnects. start() only stores the first instance in a
 * static field, and run() hands its work to that instance.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;

public class EventAssistanceRemovalService implements EventAssistanceRemovalServiceMBean {

	private SessionController sessionController = null;
	private static EventAssistanceRemovalService instance = null;

	public EventAssistanceRemovalService() {
	}

	public void start() {

		System.err.println("---------- Starting EventAssistance Removal Service -----------");
		getInstance();
	}

	public void stop() {

		System.err.println("---------- Stopping EventAssistance Removal Service -----------");
	}

	private void connect() throws Exception {

		if (sessionController == null) {

			System.err.println("Not connected, so reconnect...");

			try {
				RoiProperties rp = new RoiProperties();
				CredentialObject credential = new CredentialObject();
				credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("EventAssistanceRemovalService");
				sessionController = SessionController.connect(credential);

			} catch (Exception e) {
				// On failure the field stays null, so the next connect() tries a fresh login
				// instead of reconnectIfNeeded.
				sessionController = null;
			}

		} else
			sessionController.reconnectIfNeeded();
	}

	public void run() {
		getInstance();
		// Work goes to the first stored instance, so its session field is reused no matter which
		// object calls run().
		instance.runInternal();

	}

	private void runInternal() {

		if (ServiceUtils.autoupdateFinished()) {

			System.err.println("**************************************************");
			System.err.println("EventAssistanceRemovalService: Timer has been called");
			System.err.println("**************************************************");

			RoiTransactionHandler rth = null;
			try {

				connect();
				rth = new RoiTransactionHandler();
				rth.begin();

				sessionController.eventAssistanceDeleteExpirationObjects();

				rth.end();
				// Clearing rth after end() stops the finally block from aborting a finished
				// transaction. If an earlier step throws, rth is still set and gets aborted.
				rth = null;
				// The field is kept after disconnect, so the next run's connect() goes through
				// reconnectIfNeeded rather than a new login.
				sessionController.disconnect();

			} catch (Exception e) {
				e.printStackTrace(System.err);

			} finally {
				try {
					if (rth != null)
						rth.abort();
					rth = null;
				} catch (Exception e) {
				}
			}

		}
	}

	/*
	 * Die getInstance() Methode setzt die erzeugte Instanz nur einmalig.
	 * Ansonsten wird eine bereits bestehende zurückgegeben
	 */
	private EventAssistanceRemovalService getInstance() {

		if (instance == null)
			instance = this;
		return instance;
	}
}

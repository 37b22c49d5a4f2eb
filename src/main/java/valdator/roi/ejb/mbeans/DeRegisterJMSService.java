/*
 * Polls on a daemon timer once a second until ServiceUtils.systemStarted() reports true, then
 * cancels the timer and starts a background thread. That thread calls
 * TransactionController.handleJMSDisconnect() every 500 ms until stop() sets its finished flag.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.messaging.common.TransactionController;

import java.util.Timer;
import java.util.TimerTask;

public class DeRegisterJMSService implements DeRegisterJMSServiceMBean {

	private Timer initTimer = null;
	private RemoveJMSThread rjmst = null;

	public DeRegisterJMSService() {
	}

	public void start() {

		System.err.println("---------- Starting DeRegisterJMSService -----------");

		try {
			InitializeTask initTask = new InitializeTask(this);
			// The true argument makes the timer thread a daemon. The first check comes after 1000
			// ms, then every 1000 ms.
			initTimer = new Timer(true);
			initTimer.schedule(initTask, 1000, 1000);

		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	public void stop() {

		System.err.println("---------- Stopping DeRegisterJMSService -----------");
		try {
			// The thread reads this flag only at the top of its loop, so it may finish one more
			// sleep and disconnect call before it exits.
			rjmst.finished = true;

		} catch (Exception e) {
		}
	}

	public static class RemoveJMSThread extends Thread {

		public boolean finished;
		private final DeRegisterJMSService service;

		public RemoveJMSThread(DeRegisterJMSService service) {
			this.service = service;
			finished = false;
		}

		public void run() {
			while (!finished) {
				try {
					// Sleeping first spaces the calls at least 500 ms apart. An exception from
					// either step is printed and the loop continues.
					sleep(500);
					TransactionController.handleJMSDisconnect();

				} catch (Exception e) {
					e.printStackTrace(System.err);
				}
			}
		}
	}

	private static class InitializeTask extends TimerTask {

		private final DeRegisterJMSService service;

		private InitializeTask(DeRegisterJMSService service) {
			this.service = service;
		}

		public void run() {

			if (ServiceUtils.systemStarted()) {

				System.err.println("DeRegisterJMSService: Server is started");
				// Cancelling from inside the task stops later ticks, so the thread is created only
				// once.
				service.initTimer.cancel();
				service.rjmst = new RemoveJMSThread(service);
				service.rjmst.start();
			}

		}
	}

}

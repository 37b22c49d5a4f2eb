/*
 * Starts the SMTP server from a daemon timer that checks once a second, after a one-second delay,
 * whether the autoupdate has finished; the first positive check cancels the timer and starts the
 * server. Stopping cancels the timer, so a server not yet started never starts, and shuts down a
 * running engine.
 */
package valdator.roiprotocols.smtp.mbean;

import valdator.roi.ejb.common.ServiceUtils;
import valdator.roiprotocols.smtp.server.SmtpServer;

import java.util.Timer;
import java.util.TimerTask;

public class SmtpServerService implements SmtpServerServiceMBean
{
	private Timer timer = null;
	private SmtpServer engine = null;

	public void start()
	{
		System.err.println("---------- Starting Roi Smtp-Server -------------");
		// Wait until the autoupdate is finished before starting the server
		InitializeTask initTask = new SmtpServerService.InitializeTask(this);
		timer = new Timer(true);
		timer.schedule(initTask, 1000, 1000);
	}

	public void stop()
	{
		System.err.println("---------- Stopping Roi Smtp-Server -------------");
		if (timer != null)
		{
			timer.cancel();
		}
		if (engine != null)
		{
			engine.stopServer();
		}
		else
		{
			System.err.println("Smtp-Server was not running");
		}
	}

	private static class InitializeTask extends TimerTask
	{
		private final SmtpServerService smtpServerService;

		private InitializeTask(SmtpServerService smtpServerService)
		{
			this.smtpServerService = smtpServerService;
		}

		@Override
		public void run()
		{
			if (ServiceUtils.autoupdateFinished())
			{
				System.err.println("SmtpServerService: Server is started");
				// Cancelling first keeps the timer from starting a second server.
				smtpServerService.timer.cancel();
				smtpServerService.engine = SmtpServer.startServer();
			}
		}
	}
}

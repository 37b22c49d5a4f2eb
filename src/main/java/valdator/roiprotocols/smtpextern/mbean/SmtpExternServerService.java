/*
 * Starts the external SMTP server from a management service once the auto-update step has
 * finished, polling for that on a daemon timer, and stops both the timer and the server.
 */
package valdator.roiprotocols.smtpextern.mbean;

import valdator.roi.ejb.common.ServiceUtils;
import valdator.roiprotocols.smtpextern.server.SmtpExternServer;

import java.util.Timer;
import java.util.TimerTask;

public class SmtpExternServerService implements SmtpExternServerServiceMBean
{
  private Timer timer = null;
  private SmtpExternServer engine = null;

  public void start()
  {
    System.err.println("---------- Starting External Smtp-Server -------------");
    InitializeTask initTask = new InitializeTask(this);
    timer = new Timer(true);
    // The first check runs after one second, then every second until InitializeTask cancels the
    // timer.
    timer.schedule(initTask, 1000, 1000);
  }

  public void stop()
  {
    System.err.println("---------- Stopping External Smtp-Server -------------");
    if (timer != null)
    {
      timer.cancel();
    }
    if (engine != null)
    {
      // engine stays null when stop is called before the auto-update has finished.
      engine.stopServer();
    }
    else
    {
      System.err.println("SmtpExtern-Server was not running");
    }
  }

  private static class InitializeTask extends TimerTask
  {
    private final SmtpExternServerService service;

    private InitializeTask(SmtpExternServerService service)
    {
      this.service = service;
    }

    public void run()
    {
      if (ServiceUtils.autoupdateFinished())
      {
        System.err.println("SmtpExternServerService: Server is started");
        // Cancelling here ends the polling, so the server is started only once.
        service.timer.cancel();
        service.engine = SmtpExternServer.startServer();
      }
    }
  }
}

/*
 * Starts an ImapServer engine only after the autoupdate has finished, and shuts it down on stop.
 * start() puts a polling InitializeTask on a daemon Timer. On the timer thread, the task cancels
 * the timer and creates and starts the engine once ServiceUtils.autoupdateFinished() is true.
 * stop() cancels any pending polling and destroys the engine if one was created.
 */
package valdator.roiprotocols.imap.server.roi.mbean;

import valdator.roi.ejb.common.ServiceUtils;
import valdator.roiprotocols.imap.server.ImapServer;

import java.util.Timer;
import java.util.TimerTask;

public class ImapServerService implements ImapServerServiceMBean
{

    private Timer timer = null;

    private ImapServer engine = null;

    public void start()
    {
        System.err.println("---------- Starting Roi IMAP-Server -------------");
        InitializeTask initTask = new InitializeTask(this);
        timer = new Timer(true);
        // The first check runs after one second, then once per second until the autoupdate is
        // done.
        timer.schedule(initTask, 1000, 1000);
    }

    public void stop()
    {
        System.err.println("---------- Stopping Roi IMAP-Server -------------");
        if (timer != null)
        {
            timer.cancel();
        }
        if (engine != null)
        {
            engine.destroy();
        }
        else
        {
            System.err.println("IMAP-Server was not running");
        }
    }

    /**
     * Startet den Server, sobald das Autoupdate abgeschlossen ist.
     */
    private static class InitializeTask extends TimerTask
    {

        private final ImapServerService service;

        private InitializeTask(ImapServerService service)
        {
            this.service = service;
        }

        public void run()
        {
            if (ServiceUtils.autoupdateFinished())
            {
                System.err.println("ImapServerService: Server is started");
                service.timer.cancel();
                service.engine = new ImapServer();
                service.engine.start();
            }
        }
    }

}

/*
 * Exposes MBean start and stop for an FTP server that starts only after ServiceUtils reports that
 * the autoupdate has finished. start schedules a daemon timer task that polls once a second after
 * a one-second delay. On the first successful poll, the task cancels the timer, builds an
 * FtpServer from ftpd.conf under jboss.server.home.dir and starts it through a ServerEngine. The
 * task and both MBean methods synchronize on the service, so the timer and engine fields change
 * under one lock.
 */
package valdator.roiprotocols.ftp.mbean;

import valdator.roi.ejb.common.ServiceUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import jalbelix.server.ServerEngine;
import jalbelix.server.ftp.FtpServer;

public class FtpServerService implements FtpServerServiceMBean {

    private Timer timer = null;

    private ServerEngine engine = null;

    /**
     * Starts the FTP server once the autoupdate has finished
	 *
	 */
    public synchronized void start() {
        System.err
                .println("---------- Starting Roi Ftp-Server -------------");

        InitializeTask initTask = new InitializeTask(this);

        // A daemon timer does not keep the JVM alive on its own.
        timer = new Timer(true);
        timer.schedule(initTask, 1000, 1000);
    }

    /**
     * Stops the FTP server
	 */
    public synchronized void stop() {
        System.err
                .println("---------- Stopping Roi Ftp-Server -------------");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (engine != null) {
            // The timer is cancelled above, so a pending timer task does not start the server later.
            engine.stopServer();
            engine = null;
        } else {
            System.err.println("Server was not running");
        }
    }

    private static class InitializeTask extends TimerTask {
        private final FtpServerService service;

        /**
         * @param service
         */
        private InitializeTask(FtpServerService service) {
            this.service = service;
        }

        /**
         * Initializes the FTP server
		 */
        public void run() {
            synchronized (service) {
            // A null timer means stop ran before this tick, so returning here keeps the server
            // from starting after a stop.
            if (service.timer == null) {
                return;
            }
            if (ServiceUtils.autoupdateFinished()) {
                // Cancelling before startup stops later ticks from starting a second server.
                service.timer.cancel();

                String serverHome = System.getProperty("jboss.server.home.dir");

                // Example: with home "/srv/jb", the file is
                // "/srv/jb/deploy/roi.ear/config/protocols/ftp/ftpd.conf".
                String configFile = serverHome
                        + "/deploy/roi.ear/config/protocols/ftp/ftpd.conf";

                try {
                    File f = new File(configFile);

                    // This only prints whether the file exists; the server is built either way.
                    System.err.println(f.exists());

                    FtpServer server = new FtpServer(f);

                    service.engine = new ServerEngine(server);

                    service.engine.startServer();
                } catch (Exception ex) {
                    // The timer is already cancelled, so a startup failure is not retried.
                    ex.printStackTrace(System.err);
                }
            }
            }
        }
    }

}

/*
 * Starts and stops three SMB server engines as a managed service. start() only schedules a daemon
 * timer task. After a one-second delay the task checks every second whether the autoupdate has
 * finished. Once it has, the task cancels the timer and creates and starts the engines for
 * "Port1", "Port2" and "NetBiosBridgePort", in that order. The task writes into the outer
 * service's engine fields, and stop() later reads them to destroy whichever engines exist.
 */
package valdator.roiprotocols.smb.service.mbean;

import valdator.roi.ejb.common.ServiceUtils;
import valdator.roiprotocols.smb.service.SmbServer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p> Initializes a new smb server</p>
 */
public class NewSmbServerService implements NewSmbServerServiceMBean {

    private Timer timer = null;
    private SmbServer engine = null;

    private SmbServer engine2 = null;

    private SmbServer engine3 = null;

    /**
     * schedules the start of the SMB servers once the autoupdate has finished
     */
    public void start() {
        System.err.println("---------- Starting valdator core CIFS-Server -------------");
        InitializeTask initTask = new InitializeTask(this);
        // A daemon timer, so its thread does not keep the JVM alive; stop() cancels it in case the
        // servers were never started.
        timer = new java.util.Timer(true);
        timer.schedule(initTask, 1000, 1000);
    }

    /**
     * stops the running SMB servers
     */
    public void stop() {
        System.err.println("---------- Stopping valdator core CIFS-Server -------------");
        if (timer != null)
            timer.cancel();
        if (engine != null)
            engine.destroy();
        else
            System.err.println("CIFS-Server was not running");

        if (engine2 != null)
            engine2.destroy();
        else
            System.err.println("CIFS-Server 2 was not running");

        if (engine3 != null)
            engine3.destroy();
        else
            System.err.println("CIFS-Server 3 was not running");

    }

    /**
     * Task for initializing the Smb-Server
     */
    private static class InitializeTask extends TimerTask {

        private final NewSmbServerService service;

        /**
         * creates the task for the given service
         *
         * @param service
         */
        private InitializeTask(NewSmbServerService service) {
            this.service = service;
        }

        public void run() {

            if (ServiceUtils.autoupdateFinished()) {
                System.err.println("CIFSService Server is started");

                // Cancelling from inside run lets this run finish but stops further polling, so
                // the engines are created only once.
                service.timer.cancel();

                // One try covers all three engines: if an earlier one throws, the later ones are
                // never created and stay null, and stop() then reports them as not running.
                try {
                    // Start the SMB server
                    service.engine = new SmbServer("Port1");
                    service.engine.start();


                    service.engine2 = new SmbServer("Port2");
                    service.engine2.start();

                    service.engine3 = new SmbServer("NetBiosBridgePort");
                    service.engine3.start();

                } catch (Exception ex) {
                    ex.printStackTrace(System.err);
                }
            }
        }

    }
}

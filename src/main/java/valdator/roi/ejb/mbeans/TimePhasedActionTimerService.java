/*
 * Drains the queue filled by TimePhasedActionService and runs due time-phased actions on the
 * referenced objects. start() schedules WorkerThread every second. Each run takes queued
 * IntMsgBeans until the queue is empty, logging in lazily as the system user through connect. A
 * message is acted on only if five conditions hold. It must carry a forced time stamp or be an
 * addRelationListener event, and its object's action must be due. The object must be unlocked,
 * absent from OpenFileHelper.randomFileHash and last updated over ten seconds ago, and the
 * action's RunOnEvents property must be true. Due objects that are not yet free are re-queued with
 * a new queue time; other messages are discarded after one look.
 */
package valdator.roi.ejb.mbeans;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.utils.WaitThread;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.timephasedaction.common.TimePhasedActionUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class TimePhasedActionTimerService implements TimePhasedActionTimerServiceMBean {

    /**
     * Non-daemon timer created by start() and cancelled by stop().
     */
    private Timer timer = null;
    /**
     * System-user session reused by all ticks; null until a login succeeds.
     */
    private SessionController gSessionController = null;

    private Vector messageConnectionHolders = new Vector();
    private boolean isStarted = false;

    public TimePhasedActionTimerService() {
    }

    @Override
    public void start() {

        try {
            timer = new Timer();
            WorkerThread tt = new WorkerThread(this);
            // First drain after one second, then one attempt per second.
            timer.schedule(tt, 1000, 1000);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }

    }

    @Override
    public void stop() {
        System.err.println("---------- Stopping TimePhasedActionTimerService Service  -------------");
        timer.cancel();
    }

    /**
     * Test-and-set: the first caller gets false and marks a drain as running. WorkerThread.run
     * resets the flag in its finally block, so a tick that finds it set skips its drain.
     */
    private synchronized boolean isStarted() {
        if (isStarted) {
            return true;
        } else {
            isStarted = true;
            return false;
        }
    }

    /**
     * Lazily logs in as the system user; on failure the controller stays null, and the caller
     * puts the message back and ends the drain until a later tick.
     */
    private void connect() throws Exception {
        if (gSessionController == null) {
            System.err.println("Not connected, so reconnect...");
            try {
                RoiProperties rp = new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(rp.getRoiSystemUser());
                credential.setPassWord(rp.getRoiSystemPassword());
                credential.setModulInfo("TimePhasedActionService");
                gSessionController = SessionController.connect(credential);
            } catch (Exception e) {
                gSessionController = null;
            }
        } else {
            gSessionController.reconnectIfNeeded();
        }
    }

    public static class WorkerThread extends TimerTask {
        private final TimePhasedActionTimerService service;

        public WorkerThread(final TimePhasedActionTimerService service) {
            this.service = service;
        }


        @Override
        public void run() {
            Object o = null;
            if (!service.isStarted()) {
                try {
                    // Three results are possible. null means the queue is empty and ends the
                    // drain, and an IntMsgBean is processed. The string "wait" means the head is
                    // under two seconds old, so the loop pauses and polls again, keeping this tick
                    // busy until the head ages or the queue empties.
                    while ((o = TimePhasedActionService.queueing(null)) != null) {
                        if (o instanceof IntMsgBean) {
                            IntMsgBean imsg = (IntMsgBean) o;
                            try {
                                service.connect();
                                if (service.gSessionController == null) {
                                    // A fresh queue time makes the message wait at least two more
                                    // seconds before it can be polled again.
                                    imsg.setQueueTime(System.currentTimeMillis());
                                    TimePhasedActionService.reAdd(imsg);
                                    break;
                                }
                                String eventType = imsg.getEventType();
                                String ftpa = imsg.getForceTS();
                                // only messages with a forced time stamp or addRelationListener events are processed
                                if ((ftpa != null) || (eventType != null && eventType.equals("addRelationListener"))) {
                                    // Without an object id the message is dropped.
                                    Long id = imsg.getObjectId();
                                    if (id != null) {
                                        TimePhasedActionUtils tau = new TimePhasedActionUtils();
                                        GlobalObjectClientBean gocb = service.gSessionController
                                                .getGlobalObjectById(id);
                                        // GlobalobjectClient must have timePhasedAction and TimePhasedActionDate set
                                        long age = System.currentTimeMillis() - gocb.getUpdateDate().getTime();
                                        // The action must be named and its date positive and not
                                        // in the future; otherwise the message is dropped without
                                        // re-queueing. age is milliseconds since the last update:
                                        // an object updated 8 s ago has age 8000 and is deferred
                                        // below.
                                        if ((gocb.getTimePhasedAction() != null)
                                                && (gocb.getTimePhasedActionDate().getTime() <= (new Date().getTime()))
                                                && (gocb.getTimePhasedActionDate().getTime() > 0)) {
                                            // OK, check if object is not locked
                                            if (!gocb.isLocked()
                                                    && !gocb.isLockedForSession()
                                                    && !OpenFileHelper.randomFileHash
                                                    .containsKey(new StringBuffer().append(gocb.getId()).toString())
                                                    && age > 10000) {
                                                // ok, now run the action if its RunOnEvents property is true

                                                String taa = gocb.getTimePhasedAction();
                                                // Defaults to false, so a missing property or any
                                                // failure reading it (caught below) leaves the
                                                // action unrun while the message is still consumed.
                                                boolean runOnEvents = false;
                                                try {
                                                    MetaDb metaDb = service.gSessionController
                                                            .getMetaDbInstance();
                                                    // Takes the first value of
                                                    // MAIN_MODULE_MANAGEMENT/timephasedaction/control/<action>/RunOnEvents;
                                                    // Boolean yields true only for "true" in any letter
                                                    // case.
                                                    runOnEvents = new Boolean(
                                                            metaDb.getSimplePropertyValue(new StringBuffer()
                                                                            .append(
                                                                                    "MAIN_MODULE_MANAGEMENT/timephasedaction/control/")
                                                                            .append(taa).append("/RunOnEvents")
                                                                            .toString())[0])
                                                            .booleanValue();
                                                } catch (Throwable t) {
                                                }
                                                if (runOnEvents) {
                                                    tau.runAction(service.gSessionController, gocb);
                                                }
                                            } else {
                                                // defer the processing
                                                // aber logging nur wenn das alter größer 10000 ist
                                                if (age > 10000) {
                                                    // Logs only for objects updated more than ten
                                                    // seconds ago, so deferrals caused only by a recent
                                                    // update stay silent.
                                                    System.err
                                                            .println(new StringBuffer()
                                                                    .append(
                                                                            "---- TimephasedAction deferred, Objekt is locked: ")
                                                                    .append(gocb.getId()).append(", ")
                                                                    .append(gocb.getName()).toString());
                                                }
                                                imsg.setQueueTime(System.currentTimeMillis());
                                                // Appended at the tail, so other queued messages are
                                                // handled before this one is retried.
                                                TimePhasedActionService.reAdd(imsg);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception jmsE) {
                                // The failure is printed and the message is dropped; the loop goes
                                // on with the next one.
                                jmsE.printStackTrace();
                            }
                        } else {
                            // Reached on the "wait" result: pauses through WaitThread, given 1000,
                            // before polling again.
                            WaitThread wt = new WaitThread(1000);
                            wt.doWait();
                        }
                    }
                } finally {
                    // Reset even after an unchecked exception so later ticks can drain again.
                    service.isStarted = false;
                }
            }

        }

    }

}

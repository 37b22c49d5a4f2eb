/*
 * Releases the locks that shared global objects hold for a session once that session is reported
 * on a local TCP port, and marks the session inactive. start schedules a task that runs each
 * second. Once the system is up, the task logs in with system credentials, starts the listener
 * thread and, in one transaction, clears every session lock and deactivates stale session records.
 * Each connection gets its own thread, which reads one line: "finish" closes the listener, and any
 * other line is a session id queued for unlocking. Only one thread at a time drains that queue,
 * handling each id in its own transaction, and stop sends "finish" to the same port.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SessionUnLockService implements SessionUnLockServiceMBean {
    /**
     * Test-and-set flag used by isStarted(); it is true while some thread is draining the queue in
     * onMessage.
     */
    private boolean isStarted = false;
    private SessionController sessionController = null;
    /**
     * SocketThread reads this only between accepts, and EventThread clears it on "finish". Because
     * accept blocks, closing serverSocket is what actually ends the listener.
     */
    protected boolean listenActive = true;
    /**
     * SocketThread sets this once the socket is bound, and EventThread reads it to close the
     * socket; volatile so the other thread sees the write.
     */
    private volatile ServerSocket serverSocket = null;
    /**
     * FIFO of session id strings, touched only through the synchronized queueing method.
     */
    private Vector queue = new Vector();
    /**
     * Daemon timer that runs InitializeTask each second until the task cancels it after a
     * successful login.
     */
    private Timer initTimer = null;
    /**
     * Session id of this service's own login, 0 until connect succeeds. A request for this id is
     * skipped, so the service never unlocks its own session.
     */
    private long mySessionId = 0;

    public void start() {
        System.err.println("---------- Starting Session UnLock Service -----------");
        listenActive = true;
        try {
            InitializeTask initTask = new InitializeTask(this);
            // A daemon timer, so it does not keep the JVM alive. The first run comes after 1000
            // ms, then one every 1000 ms.
            initTimer = new Timer(true);
            initTimer.schedule(initTask, 1000, 1000);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    public void stop() {
        System.err.println("---------- Stopping Session UnLock Service -----------");
        if (initTimer != null) {
            initTimer.cancel();
        }
        try {
            // Sends "finish" to this service's own listener, which makes EventThread close the
            // server socket. If nothing is listening, the connect fails and the error is ignored.
            Socket socket = new Socket("localhost", (new RoiProperties()).getSessionUnlockPort());
            OutputStream os = socket.getOutputStream();
            os.write("finish\n".getBytes());
            os.close();
        } catch (Exception e) {
        }
    }

    /**
     * Test-and-set. The first caller gets false and becomes the single thread that drains the
     * queue. Later callers get true and leave their id queued for that thread.
     */
    private synchronized boolean isStarted() {
        if (isStarted) {
            return true;
        }
        isStarted = true;
        return false;
    }

    /**
     * Two uses behind one lock. A non-null msg is appended and null is returned. A null msg pops
     * and returns the oldest entry, or returns null when the queue is empty, which ends the drain
     * loop.
     */
    private synchronized String queueing(String msg) {
        if (msg != null) {
            queue.addElement(msg);
            return null;
        }
        String nextMessage = null;
        if (queue.size() > 0) {
            nextMessage = (String) queue.elementAt(0);
            queue.removeElementAt(0);
        }
        return nextMessage;
    }

    /**
     * Runs on an EventThread. Every id is queued first, so an id that arrives while another thread
     * drains is still handled by that thread's loop.
     */
    public void onMessage(String sessionId) {
        System.err.println("==== UnLock Service, got event ====");
        queueing(sessionId);
        System.err.println("UnlockService: after queuing");
        if (!isStarted()) {
            RoiTransactionHandler rth = null;
            // Example: with "42" and "43" queued, this loop takes 42, then 43, then gets null and
            // stops.
            while ((sessionId = queueing(null)) != null) {
                System.err.println("UnlockService: in while");
                try {
                    System.err.println("UnlockService: get sessionId");
                    System.err.println("Unlocking all objects for sessionId: " + sessionId);
                    System.err.println("MySessionId is: " + mySessionId);
                    // A non-numeric id makes the Long parse throw. The catch below logs it, and
                    // the loop goes on with the next id.
                    if (mySessionId == (new Long(sessionId)).longValue()) {
                        System.err.println("that was my session id, doing nothing");
                    } else {
                        System.err.println("UnlockService: connecting");
                        // Logs in on first use; otherwise it only reconnects if needed.
                        connect();
                        System.err.println("UnlockService: connected");
                        rth = new RoiTransactionHandler();
                        rth.begin();
                        System.err.println("UnlockService: start unlocking");
                        // Unlocking and deactivating share one transaction. A failure after begin
                        // leaves rth set, and the finally then aborts both.
                        unLockGlobalObjects(new Long(sessionId));
                        System.err.println("UnlockService: completed");
                        setSessionNotActive(new Long(sessionId));
                        rth.end();
                        // Cleared after end so the finally does not abort a finished transaction.
                        rth = null;
                        System.err.println("UnlockService: finished");
                    }
                } catch (Throwable e) {
                    e.printStackTrace(System.err);
                } finally {
                    if (rth != null) {
                        try {
                            rth.abort();
                            rth = null;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Gives up the drain role so the next incoming id starts a new drain.
            isStarted = false;
        }
    }

    /**
     * Sets the session info record for that id inactive; an id with no record is left alone.
     */
    private void setSessionNotActive(Long sessionId) throws Exception {
        System.err.println("SetSessionNotActive: " + sessionId);
        SessionInfoObjectClientBean sessionInfo = null;

        sessionInfo = sessionController.getSessionInfoObject(sessionId);
        if (sessionInfo != null) {
            sessionInfo.setSiActive(false);
        }

        System.err.println("EndSetSessionNotActive: " + sessionId);
    }

    /**
     * Two queries. With null, it finds every global object whose lock state is locked-for-session,
     * which is the startup cleanup. With an id, it finds only the objects whose locked-for-session
     * attribute equals that id. A null result unlocks nothing.
     */
    private void unLockGlobalObjects(Long sessionId) throws Exception {
        SuperObjectClientBean[] soArr = null;

        if (sessionId == null) {
            soArr = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE,
                                                                new Integer(GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION),
                                                                false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
        } else {
            soArr = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.LOCKEDFORSESSION_ATTRIBUTE,
                                                                sessionId, false, sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
        }

        GlobalObjectClientBean globalObject = null;
        if (soArr != null) {
            int len = soArr.length;
            for (int i = 0; i < len; i++) {
                // Each object is cast and unlocked in its own try, so one failing object does not
                // stop the rest.
                try {
                    globalObject = (GlobalObjectClientBean) soArr[i];
                    System.err.println("Unlocking: " + globalObject.getName());
                    globalObject.unlock();
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            }
        }
    }

    /**
     * With no controller, it logs in with the system user and password from RoiProperties and
     * records the new session id. A failed login is swallowed and leaves the controller null,
     * which InitializeTask treats as a reason to retry on the next tick. With a controller, only
     * reconnectIfNeeded runs.
     */
    private void connect() throws Exception {
        if (sessionController == null) {
            System.err.println("Not connected, so reconnect...");
            try {
                RoiProperties rp = new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(rp.getRoiSystemUser());
                credential.setPassWord(rp.getRoiSystemPassword());
                credential.setModulInfo("SessionUnLockService");
                System.err.println("sessionController.connect");
                sessionController = SessionController.connect(credential, false);
                System.err.println("sessionController.connect finished");
                mySessionId = sessionController.getSessionId();
                System.err.println("MySessionId: " + mySessionId);
            } catch (Exception e) {
                sessionController = null;
            }
        } else {
            sessionController.reconnectIfNeeded();
        }
    }

    /**
     * Called only at startup, with maxDate set five minutes before now, so sessions logged in
     * within the last five minutes fall outside the query.
     */
    private void setSessionInfoObjectInActive(SessionController sessionController, Date maxDate) throws Exception {
        ClassObjectClientBean sessionClass = sessionController.getClassObject(SessionInfoObjectClientBean.CLASS_NAME);

        // Active session info objects whose login date lies before maxDate
        SuperObjectClientBean[] allInfoObjects = sessionController.getSuperObjectByAttributes(sessionController,
                                                                                              sessionClass,
                                                                                              new String[] {"SIACTIVE", "SILOGINDATE"},
                                                                                              new Object[] {new Boolean(true), maxDate},
                                                                                              new int[] {0, 1},
                                                                                              new boolean[] {false, false},
                                                                                              new int[] {1, 1},
                                                                                              null, null);

        SessionInfoObjectClientBean sessionInfo = null;

        // A null result or null entries are skipped; every other match is set inactive.
        if (allInfoObjects != null) {
            int len = allInfoObjects.length;
            for (int i = 0; i < len; i++) {
                if (allInfoObjects[i] != null) {
                    sessionInfo = (SessionInfoObjectClientBean) allInfoObjects[i];
                    sessionInfo.setSiActive(false);
                }
            }
        }
    }

    /**
     * Retries each second until the system reports started and a login succeeds. It then cancels
     * its own timer and does the one-time startup work.
     */
    private static class InitializeTask extends TimerTask {
        private final SessionUnLockService owner;

        private InitializeTask(SessionUnLockService owner) {
            this.owner = owner;
        }

        public void run() {
            if (ServiceUtils.systemStarted()) {
                System.err.println("SessionUnLockService: Server is started");
                try {
                    // connect already swallows a failed login; the null check below decides
                    // whether to retry.
                    owner.connect();
                } catch (Exception e) {
                }
                if (owner.sessionController != null) {
                    // Cancelled before the work below, so the listener and the cleanup run only
                    // once, even if the cleanup fails.
                    owner.initTimer.cancel();
                    // The listener starts before the cleanup, so unlock requests can arrive while
                    // it runs; those go through the queue in onMessage.
                    SocketThread st = new SocketThread(owner);
                    st.start();

                    RoiTransactionHandler rth = null;
                    try {
                        rth = new RoiTransactionHandler();
                        rth.begin();
                        System.err.println("Unlocking all session locked objects");
                        owner.unLockGlobalObjects(null);

                        System.err.println("set all SessionInfoObject to inactive start");
                        // 300000 ms is five minutes. Sessions that logged in earlier than that and
                        // are still flagged active are set inactive.
                        owner.setSessionInfoObjectInActive(owner.sessionController, new Date(System.currentTimeMillis() - 300000));
                        System.err.println("set all SessionInfoObject to inactive end");

                        rth.end();
                        rth = null;
                    } catch (Exception e) {
                        // On failure the whole startup cleanup is rolled back. It is not retried,
                        // because the timer is already cancelled.
                        if (rth != null) {
                            try {
                                rth.abort();
                            } catch (Exception e1) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts connections on the unlock port and hands each one to its own EventThread, so a slow
     * unlock never holds up accept.
     */
    public static class SocketThread extends Thread {
        private final SessionUnLockService owner;

        public SocketThread(SessionUnLockService owner) {
            this.owner = owner;
        }

        public void run() {
            ServerSocket ss = null;
            try {
                InetAddress inetAdr = InetAddress.getByName("localhost");
                // Bound to the loopback address only, on the port from RoiProperties; a backlog of
                // 0 means the platform default.
                ss = new ServerSocket((new RoiProperties()).getSessionUnlockPort(), 0, inetAdr);
                owner.serverSocket = ss;
                while (owner.listenActive) {
                    // Blocks here. When EventThread closes ss on "finish", accept throws, the
                    // catch logs it and the finally closes the socket.
                    Socket s = ss.accept();
                    try {
                        // Each connection carries one short line, so send delay is turned off; a
                        // failure here is ignored.
                        s.setTcpNoDelay(true);
                    } catch (Exception e) {
                    }

                    EventThread eventThread = new EventThread(owner, s);
                    eventThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            } finally {
                if (ss != null) {
                    try {
                        ss.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Handles one connection. It reads a single line and either shuts down the listener or passes
     * the line to onMessage on this thread.
     */
    public static class EventThread extends Thread {
        Socket socket;
        private final SessionUnLockService owner;

        public EventThread(SessionUnLockService owner, Socket s) {
            this.owner = owner;
            this.socket = null;
            this.socket = s;
        }

        public void run() {
            try {
                InputStream inputStream = socket.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                // A connection closed without sending a line gives null here, and the equals call
                // then throws into the catch below.
                String sId = br.readLine();
                // "finish" ends the listener loop, anything else is a session id to unlock
                if (sId.equals("finish")) {
                    // Stops the listener loop; the close below wakes the accept that is blocked.
                    owner.listenActive = false;
                    ServerSocket ss = owner.serverSocket;
                    if (ss != null) {
                        try {
                            ss.close();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Runs on this thread. If another thread is already draining, the call returns
                    // right after queuing the id.
                    owner.onMessage(sId);
                }
                br.close();
                socket.close();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }
}

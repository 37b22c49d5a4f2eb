/*
 * Load check for concurrent logins: doJob builds 50 ConcurrentThread instances and then starts
 * them, and each thread connects its own SessionController with the system credentials, requests
 * 1002 sequence ids and disconnects. The threads share only the outer instance passed to their
 * constructor.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.TemporaryContainerAccessor;

import java.util.Hashtable;

public class TestMultiUserLoginLogout {

    private Hashtable seqHash = new Hashtable();

    public TestMultiUserLoginLogout() {
    }

    public void doJob() {
        try {
            int maxLogin = 50;
            ConcurrentThread[] ct1Arr = new ConcurrentThread[maxLogin];
            for (int i = 0; i < maxLogin; i++) {
                System.err.println("Starte thred " + i);
                ct1Arr[i] = new ConcurrentThread(this,i);
            }
            // Starting happens in a separate loop after all 50 threads are constructed, so they
            // begin close together.
            for (int i = 0; i < maxLogin ; i++)
                ct1Arr[i].start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the outer instance; the stored value is an empty string, so only the keys
     * carry data.
     */
    public synchronized void putSeq(Long seq) {
        seqHash.put(seq, "");
    }

    public static void main(String[] args) {
        TestMultiUserLoginLogout tca = new TestMultiUserLoginLogout();
        // main returns once the threads are started; the JVM keeps running until all these
        // non-daemon threads finish.
        tca.doJob();
    }

    public static class ConcurrentThread extends Thread {

        private SessionController sessionController;
        private int threadNumber;
        private TemporaryContainerAccessor tca;
        private String path;
        private final TestMultiUserLoginLogout outer;

        public ConcurrentThread(TestMultiUserLoginLogout outer, int i) {
            this.outer = outer;
            path = null;
            try {
                threadNumber = i;
            } catch (Exception e) {
            }
        }

        /**
         * Exceptions during connect are swallowed; sessionController then stays null and the first
         * call in run throws, which run prints.
         */
        public void login() {
            try {
                RoiProperties rp = new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(rp.getRoiSystemUser());
                credential.setPassWord(rp.getRoiSystemPassword());
                credential.setModulInfo("TestMultiUserLoginLogout");
                sessionController = SessionController.connect(credential);
                System.err.println("Login " + threadNumber);
            } catch (Exception e) {
            }
        }

        public void run() {
            try {
                login();
                System.err.println("getFirst Sequence :" + sessionController.getSequenceId().longValue());
                // These 1000 ids are discarded; with the first and last calls each thread requests
                // 1002 ids.
                for (int i = 0; i < 1000; i++)
                    sessionController.getSequenceId();

                System.err.println("getLast Sequence :" + sessionController.getSequenceId().longValue());
                sessionController.disconnect();
                System.err.println("--> Logout " + threadNumber);
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }
}

/*
 * Looks up the EventAgent home under the name ejb/EventAgent through EJBHomeHolder and calls
 * create on it. main reports a RoiException by printing the stack trace of its nested exception,
 * and any other exception by its own stack trace.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.home.EventAgentHome;
import valdator.roi.exception.RoiException;

public class TestEventAgent {

    private SessionController sessionController = null;

    /**
     * Konstruktor
     *
     */
    public TestEventAgent() {
    }

    public void sendMessage(String msg) throws Exception {

        EventAgentHome eventAgent = (EventAgentHome) EJBHomeHolder.getHome(
                "ejb/EventAgent");
        eventAgent.create();

    }

    public static void main(String[] args) {
        System.err.println("Starting ...");

        try {
            TestEventAgent tea = new TestEventAgent();
            tea.sendMessage("Test-Message");

        } catch (Exception e) {
            // The nested exception is printed instead of the wrapper, so its stack trace shows
            // where the failure began.
            if (e instanceof RoiException) {
                ((RoiException) (e)).getNestedException().printStackTrace(System.err);
            } else {
                e.printStackTrace(System.err);
            }
        }
        System.err.println("Ende Programm");

    }
}

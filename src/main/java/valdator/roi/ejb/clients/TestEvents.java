/*
 * Fires test events in 100 rounds, each in its own transaction with a new TestEvent bean that
 * fires 1000 events and is removed before the transaction ends.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.interfaces.home.TestEventHome;
import valdator.roi.ejb.interfaces.remote.TestEventRemote;

public class TestEvents {




    public static void main(String[] args) {
        System.err.println("Starting ...");

        try {
            System.err.println("Starting...");
            for (int i=0; i<100;i++) {
                RoiTransactionHandler th = new RoiTransactionHandler();
                th.begin();
                TestEventHome eventHome = (TestEventHome) EJBHomeHolder.getHome("ejb/TestEvent");
                TestEventRemote remote = eventHome.create();
                remote.fireTestEvents(1000);
                // The count is cumulative: after the first round it prints 1000, after the last
                // 100000.
                System.err.println("Fired "+((i+1)*1000)+" events");
                remote.remove();
                th.end();
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        System.err.println("Ende Programm");
}
}

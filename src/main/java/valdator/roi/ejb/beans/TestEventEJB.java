/*
 * Measures how much used memory grows while a given number of test messages is published to the
 * "testListener" topic. Memory is read before and after the publishing loop, and the difference
 * goes to standard error.
 */
package valdator.roi.ejb.beans;

import valdator.commons.utils.MemoryUtils;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class TestEventEJB implements SessionBean
{
    private SessionContext context = null;

    public void fireTestEvents(int count) throws RemoteException, Exception
    {
        new MemoryUtils();
        // Garbage is collected before the first reading, so the baseline leaves out garbage that
        // already existed.
        MemoryUtils.runGC();
        long snap1 = MemoryUtils.usedMemory();

        // A count of zero or less publishes nothing and reports only the change between the two
        // readings.
        for (int i = 0; i < count; i++)
        {
            MessageUtils mu = new MessageUtils();
            MessageBean mb = new MessageBean();
            mb.setObjectProperty("value", ("counter: " + i));
            mb.setObjectProperty("eventType", "testListener");
            mb.setObjectProperty("className", "");

            mu.publishToTopic("testListener", mb, true);
        }

        // No garbage collection runs before this reading, so the difference also counts message
        // objects that are not yet collected.
        long snap2 = MemoryUtils.usedMemory();
        System.err.println("Memory Snapshot for " + count + " events: " + (snap2 - snap1) + ", whole used memory: " + snap2);
    }

    public TestEventEJB()
    {
        super();
    }

    public void ejbCreate()
    {
    }

    public void ejbPassivate()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbRemove()
    {
        context = null;
    }

    public void setSessionContext(SessionContext sessionContext)
    {
        context = sessionContext;
    }
}

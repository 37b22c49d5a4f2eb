/*
 * Stress test for the messaging layer: it registers this one listener 10000 times on the
 * "updateObjectListener" topic, printing progress every 100 registrations. It then waits about 100
 * seconds while every registration can deliver messages to onMessage, unregisters every holder it
 * kept and ends the JVM. The holders are kept in a Vector so that each registration can be undone
 * in the same order.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class TestManySubscribers implements MessageListener {
  private Hashtable seqHash = new Hashtable();
  
  public void doJob() {
    try {
      MessageUtils mu = new MessageUtils();
      Vector messageConnectionHolders = new Vector();
      
      System.err.println("start");
      for (int i=0; i<10000; i++) {
        messageConnectionHolders.addElement(mu.registerSubScriber(this, "updateObjectListener"));
        if (i%100 == 0) {
          System.err.println(""+i+" registriert");
        }
      }
      System.err.println("Alle registriert");
      
      // join is capped at the same 100000 ms the thread sleeps, so the main thread pauses for
      // about 100 seconds before unregistering.
      WaitThread wt = new WaitThread(this);
      wt.start();
      wt.join(100000);
      
      System.err.println("Deregistriere");
      int len = messageConnectionHolders.size();
      for (int i=0; i<len; i++) {
        MessageConnectionHolder messageConnectionHolder = (MessageConnectionHolder) messageConnectionHolders.elementAt(i);
        mu.unregisterSubScriber(messageConnectionHolder);
      }
      System.err.println("Ende");
      // Ends the JVM so that no messaging threads are left running after the test finishes.
      System.exit(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static class WaitThread extends Thread {
    private final TestManySubscribers outer;
    public WaitThread(TestManySubscribers outer) {
      this.outer = outer;
    }
    public void run() {
      try {
        sleep(100000);
      } catch (Exception e) {
      }
    }
  }
  
  /**
   * All 10000 registrations deliver into this single method; an error while reading the "value"
   * property is swallowed.
   */
  public void onMessage(Message msg) {
    try {
      System.err.println("Got messgae: "+msg.getObjectProperty("value"));
    } catch (Exception e) {
    }
  }

  public static void main(String[] args) {
    TestManySubscribers tca = new TestManySubscribers();
    tca.doJob();
  }
}

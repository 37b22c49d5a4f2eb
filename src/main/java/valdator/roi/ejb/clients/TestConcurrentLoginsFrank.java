/*
 * Login and logout load test. It starts 200 threads with a random pause of 0 to 399 ms between
 * starts. Each thread opens its own session with the shared system credential, looks up a
 * directory user by a fixed email address, prints the user's name and disconnects. An exception in
 * any thread stops the JVM.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;
import java.util.Random;

public class TestConcurrentLoginsFrank
{
private Hashtable seqHash = new Hashtable();

/**
 * Filled in doJob before any thread starts; every thread reads it to connect.
 */
public CredentialObject credential = null;

public TestConcurrentLoginsFrank()
  {
  }

public void doJob()
  {
  try
    {
    RoiProperties rp = new RoiProperties();
    credential = new CredentialObject();
    credential.setUserName(rp.getRoiSystemUser());
    credential.setPassWord(rp.getRoiSystemPassword());
    credential.setModulInfo("TestConcurrentLogins");

    Random rand = new Random(System.currentTimeMillis());

    // 200 starts at a mean pause of 199.5 ms spread over about 40 s.
    for (int i = 0; i < 200; i++)
      {
      ConcurrentThread ct1 = new ConcurrentThread(this);

      ct1.start();

      int wait = rand.nextInt(400);

      Thread.currentThread().sleep(wait);
      System.err.println (i+" angemeldet...");
      }

    System.err.println("H1: " + Thread.currentThread().hashCode());
    }
  catch (Exception e)
    {
    e.printStackTrace();
    }
  }

public synchronized void putSeq(Long seq)
  {
  seqHash.put(seq, "");
  }

public static void main(String[] args)
  {
  TestConcurrentLoginsFrank tca = new TestConcurrentLoginsFrank();
  tca.doJob();
  }

public static class ConcurrentThread extends Thread
  {
  private TestConcurrentLoginsFrank outer;

  public ConcurrentThread(TestConcurrentLoginsFrank outer)
    {
    super();
    this.outer = outer;
    }

  public void run()
    {
    try
      {
      SessionController sessionController  = SessionController.connect(outer.credential);
      // The same address is looked up by every thread, so all threads hit the same directory
      // entry.
      DirectoryUserObjectClientBean go = sessionController.getDirectoryUserFromEmailAddress("d4wdemo_gl@mail.example");
      System.err.println(go.getName());
      // Ends the session this thread opened, so each thread does a full connect-query-disconnect
      // cycle.
      sessionController.disconnect();
      }
    catch (Exception e)
      {
      e.printStackTrace(System.err);
      // A single failing thread ends the whole run.
      System.exit(0);
      }
    }
  }
}

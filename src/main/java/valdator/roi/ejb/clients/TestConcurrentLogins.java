/*
 * Login load test. It builds one credential from the system user properties, then starts 2500
 * threads with a random pause of 0 to 399 ms between starts. Each thread opens its own session,
 * looks up one fixed path and prints the object's name. An exception in any thread ends the JVM.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;
import java.util.Random;

public class TestConcurrentLogins
{
private Hashtable seqHash = new Hashtable();

/**
 * Public so the threads can read it; it is assigned before the first start(), so each thread sees
 * the filled credential.
 */
public CredentialObject credential = null;

public TestConcurrentLogins()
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

    // Seeded from the clock, so the spacing differs between runs.
    Random rand = new Random(System.currentTimeMillis());

    for (int i = 0; i < 2500; i++)
      {
      ConcurrentThread ct1 = new ConcurrentThread(this);

      ct1.start();

      // Values run from 0 to 399 ms with a mean of 199.5, so the 2500 starts spread over roughly
      // 2500 × 199.5 ≈ 499 s.
      int wait = rand.nextInt(400);

      // sleep is static, so this pauses the thread running the start loop.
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
  TestConcurrentLogins tca = new TestConcurrentLogins();
  tca.doJob();
  }

public static class ConcurrentThread extends Thread
  {
  private TestConcurrentLogins outer;

  public ConcurrentThread(TestConcurrentLogins outer)
    {
    super();
    this.outer = outer;
    }

  public void run()
    {
    try
      {
      // Each thread makes its own connect call, so the run performs one login per thread.
      SessionController sessionController  = SessionController.connect(outer.credential);
      GlobalObjectClientBean go = sessionController.findGlobalObjectByPath("/valdator/roi/Files");
      System.err.println(go.getName());
      }
    catch (Exception e)
      {
      e.printStackTrace(System.err);
      System.exit(0);
      }
    }
  }
}

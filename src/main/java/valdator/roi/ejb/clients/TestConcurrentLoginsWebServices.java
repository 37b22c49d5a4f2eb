/*
 * Load test of login and logout through the web service interface. It starts 10000 threads with a
 * random pause of 0 to 1999 ms between starts. Each thread builds its own call client, logs in
 * with a fixed user, and, if connected, asks for the session info of that user and module before
 * logging out with the returned web service session id. Log lines carry the thread's index.
 * Failures are only printed, so one failing thread stops neither the others nor the start loop.
 */
package valdator.roi.ejb.clients;

import valdator.agceptit.dynawebservices.client.beans.ExtendedLoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.ExtendedLoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.ngos.dynawebservices.client.beans.system.GetSessionInfoRequestBean;
import valdator.ngos.dynawebservices.client.beans.system.GetSessionInfoResponseBean;
import valdator.roi.ejb.common.CredentialObject;

import java.util.Hashtable;
import java.util.Random;

public class TestConcurrentLoginsWebServices
{
private Hashtable seqHash = new Hashtable();

public CredentialObject credential = null;

public TestConcurrentLoginsWebServices()
  {
  }

public void doJob()
  {
  try
    {
    Random rand = new Random(System.currentTimeMillis());

    // 10000 starts at a mean pause of 999.5 ms take about 9995 s, close to 2.8 hours.
    for (int i = 0; i < 10000; i++)
      {
      ConcurrentThread ct1 = new ConcurrentThread(this, i);

      ct1.start();

      int wait = rand.nextInt(2000);

      Thread.currentThread().sleep(wait);
      // Concatenation runs left to right and i + 1 comes first, so it is numeric addition: for i =
      // 0 this prints "1 angemeldet...".
      System.err.println (i + 1 +" angemeldet...");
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
  TestConcurrentLoginsWebServices tcaws = new TestConcurrentLoginsWebServices();
  tcaws.doJob();
  }

public static class ConcurrentThread extends Thread
  {
  private TestConcurrentLoginsWebServices outer;

  /**
   * Index from the start loop, used only to tag this thread's log lines.
   */
  private int count;

  public ConcurrentThread(TestConcurrentLoginsWebServices outer, int count)
    {
    super();
    this.outer = outer;
    this.count = count;
    }

  public void run()
    {
    try
      {
      // Each thread builds its own call object, so no client instance is shared between threads.
      DynaWebservicesCall call = new DynaWebservicesCall("http://10.0.0.102/dynawebservices/call");
      String user = "d4wdemo_gl";
      String pass = "<password>";

      // Login
      ExtendedLoginRequestBean loginRB = new ExtendedLoginRequestBean();
      loginRB.setUserName(user);
      loginRB.setPassWord(pass);
      loginRB.setModuleInfo("ngosGinaLogin");
      loginRB.setClientInfo("00-00-00-00-00");
      // The response holds the connected flag and the web service session id that the later calls
      // need.
      ExtendedLoginResponseBean loginRespB = call.extendedLogin(null, loginRB);

      System.err.println("Login (" + count + ")");
      // Connected?
      if (loginRespB.getConnected())
        {
        System.err.println("connect (" + count + ")");
        // Active session?
        GetSessionInfoRequestBean gsiRequestBean = new GetSessionInfoRequestBean();
        gsiRequestBean.setActive(true);
        gsiRequestBean.setModuleInfo("ngosGinaLogin");
        gsiRequestBean.setUserName(user);
        gsiRequestBean.setIgnoreActiveSession(true);
        // The service and method are named as strings, the response class is passed so the call
        // can build a typed result, and the result is cast back to that class.
        GetSessionInfoResponseBean gsiResponseBean = (GetSessionInfoResponseBean)call.callStaticService(loginRespB.getWsSessionId(),
                                                                                                        "NgOSSystemService",
                                                                                                        "getSessionInfo",
                                                                                                        GetSessionInfoResponseBean.class,
                                                                                                        gsiRequestBean);
        // Logout
        if (gsiResponseBean.getModuleInfo() != null)
{}
        // Logout uses the same session id as the query and runs only in the connected branch, so
        // an unconnected login skips both calls.
        call.logout(loginRespB.getWsSessionId(), new LogoutRequestBean());
        System.err.println("Logout (" + count + ")");
        }
      // Printed whether or not the login connected.
      System.err.println("fertig (" + count + ")");
      }
    catch (Throwable e)
      {
      // Catching Throwable also covers errors, so this thread ends quietly and the start loop
      // keeps going.
      System.err.println("Exception :  (" + count + ")");
      e.printStackTrace(System.err);
      }
    }
  }
}

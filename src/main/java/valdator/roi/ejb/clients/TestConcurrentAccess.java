/*
 * Stress test for concurrent use of shared sessions. It opens three sessions with the system
 * credentials from RoiProperties and starts twenty threads spread across them. Each thread loops
 * forever: it looks up a global object by path, reads and prints its attributes, writes its name
 * back, and fetches a sequence id. Every id goes into a hashtable shared by all threads. The JVM
 * exits as soon as any id repeats or any thread throws, which are the only ways the program ends.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.TemporaryContainerAccessor;

import java.util.Hashtable;

// erzeugt 20 Threads, die über 3 SessionController auf GO zugreifen
// und SequenceIds abrufen. Wenn eine SequenceId zweimal ersucht wird
// wird das Programm abgebrochen -> dies ist nicht OK

public class TestConcurrentAccess
{
/**
 * Set of every sequence id any thread has received, kept as keys with an empty-string value; read
 * and written only under this object's monitor.
 */
private Hashtable seqHash = new Hashtable();

public TestConcurrentAccess()
  {
  }

public void doJob()
  {
  try
    {
    RoiProperties rp = new RoiProperties();
    CredentialObject credential = new CredentialObject();
    credential.setUserName(rp.getRoiSystemUser());
    credential.setPassWord(rp.getRoiSystemPassword());
    credential.setModulInfo("TestConcurrentAccess");

    // The three controllers are shared: each one serves several threads at once, so calls on one
    // controller overlap.
    SessionController sessionController  = SessionController.connect(credential);
    SessionController sessionController1 = SessionController.connect(credential);
    SessionController sessionController2 = SessionController.connect(credential);
    TemporaryContainerAccessor tca = null;

    // Thread n gets controller (n-1) mod 3 (threads 1, 4, 7 and so on use the first one); threads
    // 1 and 2 query the deeper path, all others the shorter one.
    ConcurrentThread ct1 = new ConcurrentThread(sessionController,tca,1,"/valdator/roi/Files");
    ConcurrentThread ct2 = new ConcurrentThread(sessionController1,tca,2,"/valdator/roi/Files");
    ConcurrentThread ct3 = new ConcurrentThread(sessionController2,tca,3,"/valdator/roi");

    ConcurrentThread ct4 = new ConcurrentThread(sessionController,tca,4,"/valdator/roi");
    ConcurrentThread ct5 = new ConcurrentThread(sessionController1,tca,5,"/valdator/roi");
    ConcurrentThread ct6 = new ConcurrentThread(sessionController2,tca,6,"/valdator/roi");

    ConcurrentThread ct7 = new ConcurrentThread(sessionController,tca,6,"/valdator/roi");
    ConcurrentThread ct8 = new ConcurrentThread(sessionController1,tca,6,"/valdator/roi");
    ConcurrentThread ct9 = new ConcurrentThread(sessionController2,tca,6,"/valdator/roi");

    ConcurrentThread ct10 = new ConcurrentThread(sessionController,tca,6,"/valdator/roi");
    ConcurrentThread ct11 = new ConcurrentThread(sessionController1,tca,6,"/valdator/roi");
    ConcurrentThread ct12 = new ConcurrentThread(sessionController2,tca,6,"/valdator/roi");

    ConcurrentThread ct13 = new ConcurrentThread(sessionController,tca,6,"/valdator/roi");
    ConcurrentThread ct14 = new ConcurrentThread(sessionController1,tca,6,"/valdator/roi");
    ConcurrentThread ct15 = new ConcurrentThread(sessionController2,tca,6,"/valdator/roi");

    ConcurrentThread ct16 = new ConcurrentThread(sessionController,tca,6,"/valdator/roi");
    ConcurrentThread ct17 = new ConcurrentThread(sessionController1,tca,6,"/valdator/roi");
    ConcurrentThread ct18 = new ConcurrentThread(sessionController2,tca,6,"/valdator/roi");

    ConcurrentThread ct19 = new ConcurrentThread(sessionController,tca,6,"/valdator/roi");
    ConcurrentThread ct20 = new ConcurrentThread(sessionController1,tca,6,"/valdator/roi");

    // Threads run as soon as they start and are never joined, so doJob returns at once while the
    // non-daemon workers keep the JVM alive.
    ct1.start();
    ct2.start();
    ct3.start();

    ct4.start();
    ct5.start();
    ct6.start();

    ct7.start();
    ct8.start();
    ct9.start();

    ct10.start();
    ct11.start();
    ct12.start();

    ct13.start();
    ct14.start();
    ct15.start();

    ct16.start();
    ct17.start();
    ct18.start();

    ct19.start();
    ct20.start();

    System.err.println("H1: " + Thread.currentThread().hashCode());
    }
  catch (Exception e)
    {
    e.printStackTrace();
    }
  }

/**
 * Synchronized on the same outer instance that run locks, so calling it from inside that block
 * simply re-enters the monitor.
 */
public synchronized void putSeq(Long seq)
  {
  seqHash.put(seq, "");
  }

public static void main(String[] args)
  {
  TestConcurrentAccess tca = new TestConcurrentAccess();
  tca.doJob();
  }

public class ConcurrentThread extends Thread
  {
  private SessionController sessionController = null;
  private int threadNumber;
  private TemporaryContainerAccessor tca;
  private String path = null;

  public ConcurrentThread(SessionController sessionController,
                          TemporaryContainerAccessor tca,
                          int threadNumber,
                          String path)
    {
    super();
    this.sessionController = sessionController;
    this.threadNumber = threadNumber;
    this.tca = tca;
    this.path = path;
    }

  /**
   * The loop has no exit condition; only the System.exit calls below stop it.
   */
  public void run()
    {
    GlobalObjectClientBean go = null;

    while (true)
      {
      try
        {
        go = sessionController.findGlobalObjectByPath(path);
        System.err.println(go.getClassId());
        System.err.println(go.getName()+", "+
                           threadNumber);
        // Writes the unchanged name back, so each pass issues a write call on the object as well
        // as reads.
        go.setName(go.getName());
        System.err.println(go.getAnyFolderPath());

        Long seqId = sessionController.getSequenceId();
        System.err.println("SeqId: " + seqId);

        // The containsKey check and putSeq must sit in one lock, or two threads holding the same
        // id could both miss it. For example, thread 4 stores 17; when thread 9 later receives 17,
        // containsKey returns true and the program exits.
        synchronized (TestConcurrentAccess.this)
          {
          if (seqHash.containsKey(seqId))
            {
            System.err.println("SequenceId bereits vorhanden: " + seqId);
            // Stops all twenty threads at once, with status 0, the same status the exception path
            // uses.
            System.exit(0);

            }
          else
            {
            putSeq(seqId);
            }
          }
        }
      catch (Exception e)
        {
        e.printStackTrace(System.err);
        // Any failure in one thread also ends the whole test.
        System.exit(0);
        }
      }
    }
  }
}

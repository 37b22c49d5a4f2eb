/*
 * Holds one transaction open across a pause so that concurrent access to the same objects can be
 * observed. It connects with the system credentials and begins a transaction. It then rewrites the
 * name of the object at /valdator/roi to its current value and blocks on a helper thread that
 * sleeps for 20 seconds. After that it looks up /valdator/roi/Files and ends the transaction. On
 * any exception it aborts the transaction before printing the stack trace.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

public class TestDeadLock
{
   public void doJob()
   {

      RoiTransactionHandler rth = null;
      try
      {
         RoiProperties rp = new RoiProperties();
         CredentialObject credential = new CredentialObject();
         credential.setUserName(rp.getRoiSystemUser());
         credential.setPassWord(rp.getRoiSystemPassword());
         credential.setModulInfo("TestDeadLock");
         SessionController sessionController = SessionController.connect(credential);

         String path2 = "/valdator/roi/Files";
         String path1 = "/valdator/roi";
         
         rth = new RoiTransactionHandler();
         rth.begin();

         GlobalObjectClientBean globalObject1 = sessionController.findGlobalObjectByPath(path1);
         // Setting the name to its current value touches the object inside the transaction without
         // changing its content.
         globalObject1.setName(globalObject1.getName());
         System.err.println("changed: " + path1);
         
         WaitThread wt = new WaitThread(this);
         wt.start();
         // The join gives up after 30 seconds, but the thread sleeps only 20, so the pause is
         // about 20 seconds with the transaction still open.
         wt.join(30000);
         
         GlobalObjectClientBean globalObject2 = sessionController.findGlobalObjectByPath(path2);
         System.err.println("changed: " + path2);

         rth.end();
         System.err.println("finished");
      }
      catch (Exception e)
      {
         try
         {
            // The empty catch also covers the case where the exception came before rth was
            // assigned.
            rth.abort();
         }
         catch (Exception e1)
         {
         }
         e.printStackTrace();
      }
   }

   /**
    * Used only to provide a timed pause; run sleeps and returns.
    */
   private static class WaitThread extends Thread
   {
      private final TestDeadLock owner;

      private WaitThread(TestDeadLock owner)
      {
         this.owner = owner;
      }

      public void run()
      {
         try
         {
            // sleep is static and runs on the calling thread, which here is the worker itself.
            this.sleep(20000);
         }
         catch (Exception e)
         {
         }
      }
   }
   
   public static void main(String[] args)
   {
      TestDeadLock tdl = new TestDeadLock();
      tdl.doJob();
   }
}

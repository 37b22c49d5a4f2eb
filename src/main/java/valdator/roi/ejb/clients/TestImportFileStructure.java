/*
 * Imports a local directory tree into the server under a target path and prints the elapsed time.
 * The constructor does all the work: it connects with the credentials from args, prints the length
 * SerialObject reports for the session controller, and times
 * ImportFileStructure.importFileStructure.
 */
package valdator.roi.ejb.clients;

import valdator.roi.common.utils.ImportFileStructure;
import valdator.roi.common.utils.SerialObject;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class TestImportFileStructure
{
   /**
    * Expected args: 0 user, 1 password, 2 target path, 3 source directory. Exceptions are printed
    * rather than thrown.
    */
   public TestImportFileStructure(String[] args)
   {
      try
      {
         CredentialObject credential = new CredentialObject();
         credential.setUserName(args[0]);
         credential.setPassWord(args[1]);
         credential.setModulInfo("TestImportFileStructure");

         SessionController sessionController = SessionController.connect(credential);

         SerialObject so = new SerialObject();
         System.err.println("Length sessionController = " + so.getLengthFromObject(sessionController));
         long time1 = new Date().getTime();
         ImportFileStructure ifs = new ImportFileStructure(sessionController);
         // The source directory goes first and the target path second, the reverse of their order
         // in args.
         ifs.importFileStructure(args[3], args[2]);
         // Elapsed time in milliseconds, from the difference of the two Date.getTime values.
         System.err.println("Ben\u00f6tigte Zeit : " + (new Date().getTime() - time1));

      }
      catch (Exception e)
      {
         e.printStackTrace();
         System.out.println("Exception: " + e.getMessage());
         
      }
   }

   /**
    * Fills the four constructor arguments from the system credentials and two fixed paths.
    */
   public static void main(String[] args)
   {
      String[] myArgs;
      myArgs = new String[4];
      RoiProperties rp = new RoiProperties();
      myArgs[0] = rp.getRoiSystemUser();
      myArgs[1] = rp.getRoiSystemPassword();
      myArgs[2] = "/aaa";
      myArgs[3] = "c:\\OldPCSicherungSample";
      new TestImportFileStructure(myArgs);
   }
}

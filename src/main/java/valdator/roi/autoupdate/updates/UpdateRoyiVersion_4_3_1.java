package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Fuegt in die Roi.properties unterhalb von deployPath den Eintrag
 * valdator.roi.mail.default.MailDraftsPath nach dem Sentbox-Eintrag ein.
 */
public class UpdateRoyiVersion_4_3_1 implements UpdateModuleInterface
{

   /**
    * Rewrites Roi.properties in full, adding MailDraftsPath directly after every line that
    * contains MailSentboxPath. If no such line exists, the file is written back without the new
    * entry.
    */
   public void runUpdate(
      final DatabaseTools dbTools,
      final String deployPath) throws Exception
   {
      try
      {
         // Die properties-Datei wird erst ausgelesen und dann komplett neu geschrieben,
         // inklusive des hinzuzufuegenden Parameters.
         String propertyFile = deployPath + "/roi.ear.old/lib/properties.jar/" + "valdator/roi/properties/Roi.properties";

         RandomAccessFile raf = new RandomAccessFile(propertyFile, "rw");
         String line = null;
         StringBuffer lines = new StringBuffer();

         // RandomAccessFile.readLine reads bytes as Latin-1 without decoding them, and getBytes
         // below uses the platform charset. Non-ASCII characters may therefore change when the
         // file is written back.
         while ((line = raf.readLine()) != null)
         {
            if (line.indexOf("valdator.roi.mail.default.MailSentboxPath") != -1)
            {
               // hier wird die neue Property nach der Sentbox eingefuegt
               lines.append(line + "\n");
               lines.append("valdator.roi.mail.default.MailDraftsPath=/Mail/Drafts\n");
            }
            else
            {
               // Every line is written back with "\n", so CRLF line endings become LF and the last
               // line always ends with a newline.
               lines.append(line + "\n");
            }
         }
         raf.close();

         // File neu schreiben
         FileOutputStream fos = new FileOutputStream(propertyFile);
         fos.write(lines.toString().getBytes());
         fos.close();

         System.err.println("UpdateRoyiVersion_4_3_1 successfull");
      }
      catch (final Exception e)
      {
         System.err.println("UpdateRoyiVersion_4_3_1 error : " + "\n");
         e.printStackTrace(System.err);
         throw e;
      }
   }
}

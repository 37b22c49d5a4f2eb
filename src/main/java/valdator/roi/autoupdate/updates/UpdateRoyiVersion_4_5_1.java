/*
 * Copies roi_credential.xml from the autoupdate/xml folder for this version into
 * config/credentialconfig, both under roi.ear.old in deployPath. The target directories are
 * created first. Errors are printed with a stack trace and rethrown.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UpdateRoyiVersion_4_5_1 implements UpdateModuleInterface
{

  /**
   * copy roi_credential.xml
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    try
    {
      File inputFile = new File(deployPath + "/" +
                                "roi.ear.old" + "/" +
                                "autoupdate/xml/" +
                                "royimodule_version_4_5_1/" +
                                "roi_credential.xml");
      String path = deployPath + "/" +
                    "roi.ear.old" + "/" +
                    "config/" +
                    "credentialconfig";

      File outputDir = new File(path);
      // mkdirs creates any missing parent directories. Its result is not checked, so a failure
      // shows up only when the output stream is opened.
      outputDir.mkdirs();
      File outputFile = new File(path + "/roi_credential.xml");
      FileInputStream fis = new FileInputStream(inputFile);
      // FileOutputStream truncates an existing roi_credential.xml, so a rerun overwrites the
      // target.
      FileOutputStream fos = new FileOutputStream(outputFile);
      byte[] buf = new byte[1024];
      int i = 0;
      // read returns the number of bytes filled, up to 1024, or -1 at end of file. Only that many
      // bytes are written, so the last partial buffer is written at its true length.
      while ((i = fis.read(buf)) != -1)
      {
        fos.write(buf, 0, i);
      }
      fis.close();
      fos.close();

    }
    catch (Exception e)
    {
      System.err.println("UpdateRoyiVersion_4_5_1 error : \n");
      e.printStackTrace(System.err);
      throw e;
    }

  }

}

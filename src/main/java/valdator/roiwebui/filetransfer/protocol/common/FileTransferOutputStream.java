/*
 * Wraps an output stream so that each array write reports its byte count to an optional
 * FileTransferCallback. After abort(), the next array write still goes through and is reported,
 * and only then is the wrapped stream closed.
 */
package valdator.roiwebui.filetransfer.protocol.common;

import java.io.IOException;
import java.io.OutputStream;

public class FileTransferOutputStream extends OutputStream
{
  private OutputStream os = null;
  private FileTransferCallback tcb = null;
  private boolean abort = false;

  public FileTransferOutputStream(OutputStream newOs, FileTransferCallback newTcb)
  {
    os = newOs;
    tcb = newTcb;
  }

  public void abort()
  {
    abort = true;
  }

  /**
   * Reports the full array length, for example 1024 for a 1 KB buffer.
   */
  public void write(byte[] buffer) throws IOException
  {
    os.write(buffer);
    if(tcb != null)
      tcb.call((long)buffer.length);

    if(abort)
    {
      os.close();
      close();
    }
  }

  public void write(byte b[], int pos, int len)  throws IOException
  {
    // Reports len, not the size of the array, so a short final chunk of 300 bytes counts as 300.
    os.write(b, pos, len);
    if(tcb != null)
      tcb.call((long)len);

    if(abort)
    {
      os.close();
      close();
    }
  }

  public void write(int i) throws IOException
  {
  }
}

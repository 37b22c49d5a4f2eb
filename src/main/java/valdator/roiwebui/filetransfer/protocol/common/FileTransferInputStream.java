/*
 * Wraps an input stream so that each read call reports its result to an optional
 * FileTransferCallback and can be cut short by abort(). The abort flag is checked after every
 * read. Once it is set, the wrapped stream is closed and -1 is returned, so the reader sees end of
 * stream even though data was just read.
 */
package valdator.roiwebui.filetransfer.protocol.common;

import java.io.IOException;
import java.io.InputStream;

public class FileTransferInputStream extends InputStream
{
  private InputStream is = null;
  private FileTransferCallback tcb = null;
  private boolean abort = false;

  public FileTransferInputStream(InputStream newIs, FileTransferCallback newTcb)
  {
    is = newIs;
    tcb = newTcb;
  }

  public void abort()
  {
    abort = true;
  }

  public int read(byte[] buffer) throws IOException
  {
   int count = is.read(buffer);

   // The callback also gets -1 when the wrapped stream reaches its end.
   if(tcb != null)
     tcb.call((long)count);

   // Checking the flag after the read means the bytes from this call are dropped once abort() has
   // been called.
   if(abort)
   {
     is.close();
     close();
     count = -1;
   }

   return(count);
  }

  public int read() throws IOException
  {
   int count = is.read();

   if(tcb != null)
     tcb.call((long)count);

   if(abort)
   {
     is.close();
     close();
     count = -1;
   }

   return(count);
  }

  public int read(byte b[], int pos, int len) throws IOException
  {
   int count = is.read(b, pos, len);

   if(tcb != null)
     tcb.call((long)count);

   if(abort)
   {
     is.close();
     close();
     count = -1;
   }

   return(count);
  }  
}

package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

/**
 * Base of every request to the servlet; uploadId stays 0 unless a caller sets it.
 */
public class BaseRequestFileTransferBean implements Serializable
{
  /** Die UploadId, die mit der Anfrage an das Servlet geschickt wird */
  private long uploadId = 0;

  public long getUploadId()
  {
    return uploadId;
  }

  public void setUploadId(long newUploadId)
  {
    uploadId = newUploadId;
  }
}

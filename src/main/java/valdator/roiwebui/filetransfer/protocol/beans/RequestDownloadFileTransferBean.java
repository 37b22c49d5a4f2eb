/*
 * Names the object whose content a download asks for; objectId stays -1 until set.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class RequestDownloadFileTransferBean extends BaseRequestFileTransferBean
  implements Serializable
{
  private long objectId = -1;

  public long getObjectId()
  {
    return objectId;
  }

  public void setObjectId(long objectId)
  {
    this.objectId = objectId;
  }
}

/*
 * Asks for an object to be locked, or released when shouldUnlock is true. lockFile fills objectId,
 * shouldUnlock and the upload id before sending.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class RequestLockFileTransferBean extends BaseRequestFileTransferBean
  implements Serializable
{
  private long objectId = -1;
  /**
   * The default false means a plain lock request.
   */
  private boolean shouldUnlock = false;

  public long getObjectId()
  {
    return objectId;
  }

  public void setObjectId(long newObjectId)
  {
    objectId = newObjectId;
  }

  public boolean getShouldUnlock()
  {
    return shouldUnlock;
  }

  public void setShouldUnlock(boolean shouldUnlock)
  {
    this.shouldUnlock = shouldUnlock;
  }
}

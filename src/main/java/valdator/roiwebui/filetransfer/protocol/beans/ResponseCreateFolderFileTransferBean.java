/*
 * Answer to a folder creation, carrying the new folder's id, or -1 if the servlet never set it.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class ResponseCreateFolderFileTransferBean extends BaseResponseFileTransferBean
   implements Serializable
{
  private long folderId = -1;

  public long getFolderId()
  {
    return folderId;
  }

  public void setFolderId(long newFolderId)
  {
    folderId = newFolderId;
  }
}

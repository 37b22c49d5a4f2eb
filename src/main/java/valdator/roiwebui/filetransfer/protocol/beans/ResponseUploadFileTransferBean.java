package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

/**
 * Answer of the file transfer servlet to an upload: the id of the object the content was
 * written to (a new file or the one updated).
 */
public class ResponseUploadFileTransferBean extends BaseResponseFileTransferBean
   implements Serializable
{
  private long id = -1;

  public long getId()
  {
    return id;
  }

  public void setId(long newId)
  {
    id = newId;
  }
}

/*
 * Holds the parameters for creating a folder named name under folderId. createFolder sets the
 * upload id before the bean is serialized and posted.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class RequestCreateFolderFileTransferBean extends BaseRequestFileTransferBean
   implements Serializable
{
 /**
  * -1 until set, so an unset parent folder can be told apart from a real id.
  */
 private long folderId = -1;
  private String name = null;

  public long getFolderId()
  {
    return folderId;
  }

  public void setFolderId(long newFolderId)
  {
    folderId = newFolderId;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    name = newName;
  }
}

/*
 * Queries one object, which can be given by objectId, folderId and a relative path. Two flags ask
 * for version and access details to be added to the answer. getObjectInfo fills every field and
 * then stamps the upload id.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class RequestObjectInfoFileTransferBean extends BaseRequestFileTransferBean
   implements Serializable
{
  /**
   * -1 marks an id that was not given; a relative path that was not given stays null.
   */
  private long folderId = -1;
  private long objectId = -1;
  private String relativePath = null;
  /**
   * Both flags default to false, so the extra details are only requested when set explicitly.
   */
  private boolean includeVersionInfo = false;
  private boolean includeAccessInfo = false;


  public long getFolderId()
  {
    return folderId;
  }

  public void setFolderId(long newFolderId)
  {
    folderId = newFolderId;
  }

  public boolean isIncludeAccessInfo()
  {
    return includeAccessInfo;
  }

  public void setIncludeAccessInfo(boolean newIncludeAccessInfo)
  {
    includeAccessInfo = newIncludeAccessInfo;
  }

  public boolean isIncludeVersionInfo()
  {
    return includeVersionInfo;
  }

  public void setIncludeVersionInfo(boolean newIncludeVersionInfo)
  {
    includeVersionInfo = newIncludeVersionInfo;
  }

  public long getObjectId()
  {
    return objectId;
  }

  public void setObjectId(long newObjectId)
  {
    objectId = newObjectId;
  }

  public String getRelativePath()
  {
    return relativePath;
  }

  public void setRelativePath(String newRelativePath)
  {
    relativePath = newRelativePath;
  }
}

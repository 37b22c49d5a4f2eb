/*
 * Servlet answer that describes one object: its id, name, size, dates, kind, check-out state and
 * the caller's access rights. getObjectInfo returns the deserialized bean unchanged, so any field
 * the servlet did not set keeps its default of -1, false or null. A maintainer adding a field must
 * keep it serializable, because the whole bean travels as one Java-serialized object.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;
import java.util.Date;

public class ResponseObjectInfoFileTransferBean extends BaseResponseFileTransferBean
   implements Serializable
{
  /**
   * -1 until the servlet sets it.
   */
  private long id = -1;
  /**
   * The default is -1 rather than 0, so an unset size can be told apart from an empty file.
   */
  private long fileSize = -1;
  /**
   * Four separate access flags. The class links none of them to the others, so each must be
   * checked on its own.
   */
  private boolean hasFullAccess = false;
  private boolean hasWriteAccess = false;
  private boolean hasProtectedAccess = false;
  private boolean hasReadAccess = false;
  /**
   * isFolder and isDocument are separate booleans; by default both are false.
   */
  private boolean isFolder = false;
  private boolean isDocument = false;
  /**
   * Version and check-out state. Nothing here makes isCheckOutByUser depend on isCheckedOut.
   */
  private boolean isVersioned = false;
  private boolean isCheckedOut = false;
  private boolean isCheckOutByUser = false;
  private boolean exists = false;
  private String name = null;
  /**
   * The dates are stored and returned as the same mutable java.util.Date objects, so changing a
   * returned date also changes this bean.
   */
  private Date lastModifyDate = null;
  private Date createDate = null;

  public Date getCreateDate()
  {
    return createDate;
  }

  public void setCreateDate(Date newCreateDate)
  {
    createDate = newCreateDate;
  }

  public boolean isExists()
  {
    return exists;
  }

  public void setExists(boolean newExists)
  {
    exists = newExists;
  }

  public boolean isHasFullAccess()
  {
    return hasFullAccess;
  }

  public void setHasFullAccess(boolean newHasFullAccess)
  {
    hasFullAccess = newHasFullAccess;
  }

  public boolean isHasProtectedAccess()
  {
    return hasProtectedAccess;
  }

  public void setHasProtectedAccess(boolean newHasProtectedAccess)
  {
    hasProtectedAccess = newHasProtectedAccess;
  }

  public boolean isHasReadAccess()
  {
    return hasReadAccess;
  }

  public void setHasReadAccess(boolean newHasReadAccess)
  {
    hasReadAccess = newHasReadAccess;
  }

  public boolean isHasWriteAccess()
  {
    return hasWriteAccess;
  }

  public void setHasWriteAccess(boolean newHasWriteAccess)
  {
    hasWriteAccess = newHasWriteAccess;
  }

  public long getId()
  {
    return id;
  }

  public void setId(long newId)
  {
    id = newId;
  }

  public boolean isIsCheckOutByUser()
  {
    return isCheckOutByUser;
  }

  public void setIsCheckOutByUser(boolean newIsCheckOutByUser)
  {
    isCheckOutByUser = newIsCheckOutByUser;
  }

  public boolean isIsCheckedOut()
  {
    return isCheckedOut;
  }

  public void setIsCheckedOut(boolean newIsCheckedOut)
  {
    isCheckedOut = newIsCheckedOut;
  }

  public boolean isIsDocument()
  {
    return isDocument;
  }

  public void setIsDocument(boolean newIsDocument)
  {
    isDocument = newIsDocument;
  }

  public boolean isIsFolder()
  {
    return isFolder;
  }

  public void setIsFolder(boolean newIsFolder)
  {
    isFolder = newIsFolder;
  }

  public boolean isIsVersioned()
  {
    return isVersioned;
  }

  public void setIsVersioned(boolean newIsVersioned)
  {
    isVersioned = newIsVersioned;
  }

  public Date getLastModifyDate()
  {
    return lastModifyDate;
  }

  public void setLastModifyDate(Date newLastModifyDate)
  {
    lastModifyDate = newLastModifyDate;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    name = newName;
  }

  public long getFileSize()
  {
    return fileSize;
  }

  public void setFileSize(long fileSize)
  {
    this.fileSize = fileSize;
  }
}

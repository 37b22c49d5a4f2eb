/*
 * Remote EJB for folder-path work. createFullpath takes a path String, a base folder and an ACL
 * and returns one FolderObjectClientBean. isFolderInTheSamePath compares two folders, and
 * getFileSystemInfo returns a RoiFileSystemInfoBean for an object.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystemInfoBean;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface RoiFileSystemRemote extends EJBObject
{
  public abstract FolderObjectClientBean createFullpath(SessionController session, String path, FolderObjectClientBean baseFolder, AccessControlListObjectClientBean acl, boolean leaveOwner)
    throws RemoteException, Exception;

  public abstract boolean isFolderInTheSamePath(SessionController session, FolderObjectClientBean folder, FolderObjectClientBean otherFolder)
    throws RemoteException, Exception;

  /**
   * mode is a bare int with no constants declared here, so its accepted values come from the
   * implementing bean.
   */
  public abstract RoiFileSystemInfoBean getFileSystemInfo(SessionController session, GlobalObjectClientBean object, int mode)
    throws RemoteException, Exception;
}

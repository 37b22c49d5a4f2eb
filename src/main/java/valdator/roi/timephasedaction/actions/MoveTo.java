/*
 * Moves an object into a configured destination folder when a time-phased action fires. Each call
 * reads its settings from the action's parameters through BaseAction. The destination can mirror
 * the object's folder path below an optional source folder. The instance keeps no state between
 * calls.
 */
package valdator.roi.timephasedaction.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;

/** 
 * This class moves a file to a wanted destination
 */ 

public class MoveTo extends BaseAction {
  /**
   * {@inheritDoc valdator.roi.timephasedaction.actions.BaseAction}
   * 
   * @param sessionController
   * @param clientBean
   * @param action
   * @return bRet
   * @throws Exception
   */
  public boolean hasAccess (SessionController sessionController, GlobalObjectClientBean clientBean, String action) throws Exception{
    // The caller needs effective access at the level named by the action's AccessLevelSource
    // parameter.
    boolean bRet = false;
    String accessLevelSource = super.getMethodParameter(sessionController, "AccessLevelSource", action);
    bRet = clientBean.checkEffectiveAccess(AccessLevel.getAccessLevel(accessLevelSource));
    return (bRet);
  }

  /**
   * {@inheritDoc valdator.roi.timephasedaction.actions.BaseAction}
   * 
   * @param sessionController
   * @param classname
   * @param action
   * @return bRet
   * @throws Exception
   */
  public boolean hasAccess (SessionController sessionController, String classname, String action) throws Exception{
    // Access by class name is granted for every class and action.
    boolean bRet = true;
    return (bRet);
  }

  /**
   * {@inheritDoc valdator.roi.timephasedaction.actions.BaseAction}
   * 
   * @param sessionController
   * @param clientBean
   * @param action
   * @throws Exception
   */
  public void invoke (SessionController sessionController, GlobalObjectClientBean clientBean, String action) throws Exception {
    if (clientBean != null && action != null) {
      super.getMethodParameter(sessionController, "AccessLevelSource", action);

      String destinationFolder = super.getMethodParameter(sessionController, "DestinationFolder", action);
      String sourceFolderDiff = super.getMethodParameter(sessionController, "SourceFolderDiff", action);

      // Nothing happens unless the destination path resolves to an object; that object is assumed
      // to be a folder.
      FolderObjectClientBean destinationFolderObject = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(destinationFolder);
      if (destinationFolderObject != null) {
        FolderObjectClientBean sourceFolderDiffObject = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(sourceFolderDiff);
        // gibt es den quell-pfad ?
        String myMovePath = destinationFolder;
        RoiFileSystem rfs = new RoiFileSystem(sessionController);
        FolderObjectClientBean parent = null;
        try {
				  // A missing or empty parent array leaves parent null, and then no move is done.
				  parent = clientBean.getParents()[0];
        }
        catch (Exception ee) {
          // ignore
        }
        if (parent != null) {
				  if (sourceFolderDiffObject != null) {
					  // With a source folder set, the first entry from getAllFolderPath is
					  // appended to both base paths, and its last segment is dropped. For example,
					  // with source "/S", destination "/D" and entry "/x/y", the new parent
					  // becomes "/S/x" and "/D/x" is created.
					  String allPath[] = clientBean.getAllFolderPath(sourceFolderDiffObject.getId());
					  if (allPath != null && allPath.length > 0) {
					  	String fullPath = sourceFolderDiff + allPath[0];
					  	String parentPath = fullPath.substring(0, fullPath.lastIndexOf("/"));
					    parent = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(parentPath);
					  }
					  if (allPath != null && allPath.length > 0) {
					    String firstPath = allPath[0];
					    // A slash is inserted only when neither side has one, so "/D" plus "x/y"
					    // becomes "/D/x/y".
					    if (!myMovePath.endsWith("/") && !firstPath.startsWith("/") ) {
                myMovePath += "/";
              }
					    myMovePath += firstPath;
					    myMovePath = myMovePath.substring(0, myMovePath.lastIndexOf("/"));
							destinationFolderObject = rfs.createFullpath(myMovePath, true);
					  }
				  }
			    // If the destination already holds an item with the same name, the move is
			    // skipped.
			    if (!destinationFolderObject.hasItem(clientBean.getName())) {
					  rfs.move(parent, destinationFolderObject, clientBean);
				  }
        }
      }
    }
  }
  
	/**
	 * Prints the sample path without its last segment, the same substring step that invoke uses to
	 * get parent paths.
	 */
	public static void main(String[] args) {
		String x = "/agorum/roi/Files/dummy1/dummy2/xxx";
		String p = x.substring(0, x.lastIndexOf("/"));
		System.err.println(p);
	}
}

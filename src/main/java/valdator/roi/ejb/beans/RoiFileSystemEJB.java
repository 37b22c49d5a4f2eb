/*
 * Session bean that works on a folder tree reached through a SessionController. It resolves or
 * creates a slash-separated folder path, checks whether one folder sits above another, and counts
 * folders, content files and other objects with their total content size, down to an optional
 * depth. Path creation uses one StringTokenizer shared by the recursive calls, each consuming one
 * segment. The ancestor check climbs getParents() recursively and stops at the root id. The
 * statistics walks fill one RoiFileSystemInfoBean passed through every recursive call and record
 * the elapsed milliseconds last.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiFileSystemInfoBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class RoiFileSystemEJB implements SessionBean {
	
	/**
	 * Stored by setSessionContext; no method of this class reads it.
	 */
	protected SessionContext context = null;

	/**
	 * The lifecycle callbacks are empty because the bean holds no state apart from the context.
	 */
	public void ejbCreate() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

	public void ejbRemove() {
	}

	public void setSessionContext(SessionContext sc) {
		this.context = sc;
	}

	//**********************************************************************************
	// 						createFullpath
	//**********************************************************************************
	public FolderObjectClientBean createFullpath(SessionController sessionController, String fullPath, FolderObjectClientBean ownFolder,
				AccessControlListObjectClientBean acl, boolean leaveOwner) throws RemoteException, Exception {
		FolderObjectClientBean cbRet = null;
		// Only the exact string "/" returns the root directly; any other path is resolved below
		// ownFolder, and because the tokenizer skips a leading slash, "/a/b" still starts at
		// ownFolder rather than at the root.
		if(fullPath.equals("/")) {
			cbRet = sessionController.getRootFolder();
		} else {
			StringTokenizer st = new StringTokenizer(fullPath, "/");
			// A null start folder means the path is resolved from the root.
			if(ownFolder == null) { 
				ownFolder = sessionController.getRootFolder();
			}
			// create starts false so the first segment is looked up; with "a/b/c" where only a
			// exists, a is found, b is created, and c is then created without a lookup.
			cbRet = findOrCreateGlobalObjectByPathRecursive(sessionController, st, ownFolder, acl, false, leaveOwner);
		}
		return cbRet;
	}

	private FolderObjectClientBean findOrCreateGlobalObjectByPathRecursive(SessionController sessionController,
				StringTokenizer st, FolderObjectClientBean folder, AccessControlListObjectClientBean acl, boolean create, boolean leaveOwner) 
				throws RemoteException, Exception {
		// Each recursive call consumes exactly one segment, so the shared tokenizer tracks the
		// position in the path.
		String name = st.nextElement().toString();
		FolderObjectClientBean item = null;
		// Once a parent was created in this walk it has no children yet, so the lookup is skipped
		// for every deeper segment.
		if(!create) {
			item = (FolderObjectClientBean)folder.getItem(name);
		} 
		
		if(item == null) {
			// The flag is passed down so all remaining segments are created directly.
			create = true;
			FolderObjectSessionFacade folderSessionFacade = new FolderObjectSessionFacade(sessionController);
			folderSessionFacade.setClassnameFromDestinationFolder(true);
			folderSessionFacade.setDestinationFolder(folder);
			folderSessionFacade.setWithTransaction(true);
			folderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
			// With leaveOwner the new folder gets the parent's owner; otherwise no owner attribute
			// is set here.
			if(leaveOwner) {
				folderSessionFacade.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, folder.getOwner());
			}
			// The ACL is applied only to folders created in this call, not to ones that already
			// existed.
			if(acl != null) {
				folderSessionFacade.setAccessControlList(acl);
			}
			item = (FolderObjectClientBean)folderSessionFacade.create();
		}
		FolderObjectClientBean itemRet = item;
		// The folder for the last segment is returned, whether it was found or created.
		if(st.hasMoreElements()) {
			FolderObjectClientBean nextFolder = item;
			itemRet = findOrCreateGlobalObjectByPathRecursive(sessionController, st, nextFolder, acl, create, leaveOwner);
		}
		return itemRet;
	}

	
	//**********************************************************************************
	// 								isFolderInTheSamePath
	//**********************************************************************************
	public boolean isFolderInTheSamePath(SessionController sessionController, FolderObjectClientBean sourceFolder, 
				FolderObjectClientBean destinationFolder) throws RemoteException, Exception {
		// A null folder on either side yields false.
		if(sourceFolder != null && destinationFolder != null) {
			if(sourceFolder.getId().longValue() == destinationFolder.getId().longValue()) {
				return true;
			} else {
				// Asks whether sourceFolder appears among the ancestors of destinationFolder,
				// starting from the destination's parents; the Long ids are unboxed into the long
				// parameters.
				return isFolderInTheSamePathRecursiv(sessionController, sessionController.getRootFolder().getId(), sourceFolder.getId(), destinationFolder, false);
			}
		}
		return false;
	}

	private boolean isFolderInTheSamePathRecursiv(SessionController sessionController, long rootId, long sourceId, FolderObjectClientBean destinationFolder, 
				boolean isInTheSamePath) throws RemoteException, Exception {
		// A folder may have several parents, and each parent chain is searched depth-first.
		FolderObjectClientBean parents[] = destinationFolder.getParents();
		if(parents != null && !isInTheSamePath) {
			int len = parents.length;
			// The loop stops as soon as any branch finds the source.
			for(int i = 0; i < len && !isInTheSamePath; i++) {
				if(parents[i] != null) {
					long parentId = parents[i].getId();
					// Root parents are neither matched nor climbed, so when the source is the root
					// and the destination is not, the result is false.
					if(parentId != rootId) {
						if(sourceId == parentId) {
							isInTheSamePath = true;
						} else {
							// isInTheSamePath is still false here, so the nested call starts a
							// fresh search above this parent.
							isInTheSamePath = isFolderInTheSamePathRecursiv(sessionController, rootId, sourceId, parents[i], isInTheSamePath);
						}
					}
				}
			}
		}
		return isInTheSamePath;
	}

	//**********************************************************************************
	// 									fileSystemInfo
	//**********************************************************************************
	public RoiFileSystemInfoBean getFileSystemInfoOLD(SessionController sessionController, 
				GlobalObjectClientBean startObject, int depth) throws RemoteException, Exception {
		// The timing covers both the path lookup and the whole walk.
		long t1 = System.currentTimeMillis();		
		RoiFileSystemInfoBean roiFileSystemInfoBean = new RoiFileSystemInfoBean();
		if(startObject != null) {
			// Unlike getFileSystemInfo, a failure to read the path propagates to the caller.
			roiFileSystemInfoBean.setFullpath(startObject.getAnyFolderPath());
			getFileSystemInfoRecursivOLD(sessionController, startObject, depth, roiFileSystemInfoBean, 0, "");
		}		
		long t2 = System.currentTimeMillis();
		roiFileSystemInfoBean.setInfoTime(t2-t1);
		return roiFileSystemInfoBean;
	}
	
	
	private void getFileSystemInfoRecursivOLD(SessionController sessionController, GlobalObjectClientBean object, 
				int depth, RoiFileSystemInfoBean roiFileSystemInfoBean, int actDepth, String relPath) throws RemoteException, Exception {
		
		// A depth of 0 means no limit; otherwise only objects with actDepth below depth are
		// counted, so depth 2 counts the start object (0) and its direct items (1) but nothing at
		// level 2.
		if(depth == 0 || depth > actDepth) {
			// The path recorded here is relPath, which ends with the parent folder's name, so for
			// an item at level 1 it is the start folder's name.
			if(roiFileSystemInfoBean.getMaxDepth() < actDepth) {
				roiFileSystemInfoBean.setMaxDepth(actDepth);
				roiFileSystemInfoBean.setMaxDepthPath(relPath);
			}
			if(object instanceof FolderObjectClientBean) {
				roiFileSystemInfoBean.setFolderCount(roiFileSystemInfoBean.getFolderCount() + 1);
				// The items are loaded as objects, and each one is recursed into in turn.
				GlobalObjectClientBean[] items = ((FolderObjectClientBean)object).getItems();
				if(items != null) {
					int len = items.length;
					for(int i = 0; i < len; i++) {
						getFileSystemInfoRecursivOLD(sessionController, items[i], depth, roiFileSystemInfoBean, actDepth + 1, 
									relPath + ((relPath.length() == 0) ? "" : "/") + object.getName());
					}
				}
			} else if(object instanceof ContentInterface) {
				roiFileSystemInfoBean.setFileCount(roiFileSystemInfoBean.getFileCount() + 1);
				ContentInterface ci = (ContentInterface)object;
				roiFileSystemInfoBean.setFileSize(roiFileSystemInfoBean.getFileSize() + ci.getContentSize());
			} else {
				roiFileSystemInfoBean.setOtherObjectCount(roiFileSystemInfoBean.getOtherObjectCount() + 1);
			}
		}
	}
//**********************************************************************************

	// walks the tree by object ids; subfolders are visited only after the current item list is released
	public RoiFileSystemInfoBean getFileSystemInfo(SessionController sessionController, 
				GlobalObjectClientBean startObject, int depth) throws RemoteException, Exception {
		long t1 = System.currentTimeMillis();
		RoiFileSystemInfoBean roiFileSystemInfoBean = new RoiFileSystemInfoBean();
		if(startObject != null) {
			try {
				// A path that cannot be read is recorded as an empty string instead of failing the
				// whole call.
				roiFileSystemInfoBean.setFullpath(startObject.getAnyFolderPath());
			} catch(Exception e) {
				roiFileSystemInfoBean.setFullpath("");
			}
			// Only the id is passed down; each folder is fetched again by id at its own level.
			getFileSystemInfoRecursiv(sessionController, startObject.getId(), depth, roiFileSystemInfoBean, 0, "");
		}		
		long t2 = System.currentTimeMillis();
		roiFileSystemInfoBean.setInfoTime(t2-t1);
		return roiFileSystemInfoBean;
	}
	
	private void getFileSystemInfoRecursiv(SessionController sessionController, Long objectId, int depth, 
				RoiFileSystemInfoBean roiFileSystemInfoBean, int actDepth, String relPath) throws RemoteException, Exception {
		// This is the same depth rule as in the old walk; the max depth is updated before the
		// fetch, so an id that cannot be loaded still counts toward the depth.
		if(depth == 0 || depth > actDepth) {
			if(roiFileSystemInfoBean.getMaxDepth() < actDepth) {
				roiFileSystemInfoBean.setMaxDepth(actDepth);
				roiFileSystemInfoBean.setMaxDepthPath(relPath);
			}
			GlobalObjectClientBean object = null;
			try {
				// Lookup failures are swallowed, which leaves object null, so nothing is counted
				// for that id.
				object = sessionController.getGlobalObjectById(objectId);
			} catch (Exception ex) {
				// if object don't exist don't care about it -> we do not want strange exceptions
			}
			if (object != null) {
			    if (object instanceof FolderObjectClientBean) {
                    roiFileSystemInfoBean.setFolderCount(roiFileSystemInfoBean.getFolderCount() + 1);
                    GlobalObjectClientBean[] items = ((FolderObjectClientBean) object).getItems();
                    // The folder object is dropped once its items have been read.
                    object = null; // free memory of this
                    if (items != null) {
                        // A progress line with memory figures and running counts goes to stderr
                        // for each folder that has an item list.
                        System.err.println("\nFileSystemInfo (Depth: " + actDepth + ") : " + "Memory Free/total =" + Runtime.getRuntime().freeMemory() / 1024L + "/"
                                        + Runtime.getRuntime().totalMemory() / 1024L + "\n" + "Folders : " + roiFileSystemInfoBean.getFolderCount() + "\n"
                                        + "Files   : " + roiFileSystemInfoBean.getFileCount() + "\n" + "Others  : " + roiFileSystemInfoBean.getOtherObjectCount());
                        int len = items.length;
                        // These are parallel lists of subfolder ids and names, kept at matching
                        // indexes.
                        Vector vIds = new Vector();
                        Vector vName = new Vector();
                        for (int i = 0; i < len; i++) {
                            Long id = null;
                            String name = null;
                            // An item whose id or name cannot be read is skipped entirely and is
                            // not counted.
                            try {
                                id = items[i].getId();
                                name = items[i].getName();
                            } catch (Exception ex) {
                                // if object don't exist dont care about it -> we do not want strange exceptions
                            }
                            if (id != null && name != null) {
                                // Non-folders are counted right away from the object already in
                                // hand, with relPath extended by the item's own name.
                                if (items[i] instanceof FolderObjectClientBean) {
                                    vIds.addElement(id);
                                    vName.addElement(name);
                                } else {
                                    getFileSystemInfoNoFolder(sessionController, items[i], depth, roiFileSystemInfoBean, actDepth + 1, relPath
                                                    + ((relPath.length() == 0) ? "" : "/") + name);
                                }
                            }
                        }
                        // The item array is released before the descent, so only ids and names
                        // stay alive while the subfolders are walked.
                        items = null;
                        len = vIds.size();
                        // len is fixed before the loop, and each pass takes and removes element 0;
                        // with ids [7, 9], the first pass visits 7 and leaves [9], keeping the
                        // original order.
                        for (int i = 0; i < len; i++) {
                            Long id = (Long) vIds.get(0);
                            String name = (String) vName.get(0);
                            vIds.remove(0);
                            vName.remove(0);
                            // The subfolder is counted inside the recursive call, which fetches it
                            // by id and applies the depth rule at actDepth + 1.
                            getFileSystemInfoRecursiv(sessionController, id, depth, roiFileSystemInfoBean, actDepth + 1, relPath + ((relPath.length() == 0) ? "" : "/")
                                            + name);
                        }
                    }
                } else if (object instanceof ContentInterface) {
                    roiFileSystemInfoBean.setFileCount(roiFileSystemInfoBean.getFileCount() + 1);
                    ContentInterface ci = (ContentInterface) object;
                    roiFileSystemInfoBean.setFileSize(roiFileSystemInfoBean.getFileSize() + ci.getContentSize());
                } else {
                    roiFileSystemInfoBean.setOtherObjectCount(roiFileSystemInfoBean.getOtherObjectCount() + 1);
                }
			}
		}
	}

    /**
     * Counts one non-folder item at actDepth under the same depth and max-depth rules, without
     * fetching it again.
     */
    private void getFileSystemInfoNoFolder(SessionController sessionController, GlobalObjectClientBean object, int depth,
                    RoiFileSystemInfoBean roiFileSystemInfoBean, int actDepth, String relPath) throws RemoteException, Exception {
        if (depth == 0 || depth > actDepth) {
            if (roiFileSystemInfoBean.getMaxDepth() < actDepth) {
                roiFileSystemInfoBean.setMaxDepth(actDepth);
                roiFileSystemInfoBean.setMaxDepthPath(relPath);
            }
            if (object != null) {
                // An object that is not a folder or content is counted as other.
                if (object instanceof ContentInterface) {
                    roiFileSystemInfoBean.setFileCount(roiFileSystemInfoBean.getFileCount() + 1);
                    ContentInterface ci = (ContentInterface) object;
                    roiFileSystemInfoBean.setFileSize(roiFileSystemInfoBean.getFileSize() + ci.getContentSize());
                } else {
                    roiFileSystemInfoBean.setOtherObjectCount(roiFileSystemInfoBean.getOtherObjectCount() + 1);
                }
            }
        }
    }

}

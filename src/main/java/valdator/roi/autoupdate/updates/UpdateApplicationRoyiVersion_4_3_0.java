/*
 * Migrates user entries in the metadata store from a flat layout, with one entry per user directly
 * under MAIN_USER_MANAGEMENT, to a layout that mirrors each user's group folders below
 * /valdator/roi/Administration/User. A first pass deletes every flat entry that findByPath
 * locates. A second pass derives each user's group path from the first parent folder that lies
 * under that base folder. It then either creates the full metadata path ending in the user's name,
 * or, if the entry still resolves, creates the group path and moves the entry into it. MetaDbUtils
 * supplies the path lookups and path creation, and the session turns ids into objects.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.common.MetaDbUtils;

import java.util.StringTokenizer;
import java.util.Vector;

public class UpdateApplicationRoyiVersion_4_3_0 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        // Check if roi directoy user exist
        DirectoryUserObjectClientBean[] allUsers = sessionController.getAllDirectoryUsers();
        // If the user list is null, neither pass runs and the update does nothing.
        if (allUsers != null) {
            MetaDbUtils mdbu = new MetaDbUtils(sessionController);

            MetaDbPropertyBean mdbuEntry;

            GlobalObjectClientBean gocb;
            String path;

            // Remove old user entries MAIN_USER_MANAGEMENT/<USER>

            int len = allUsers.length;
            for (int i = 0; i < len; i++) {

                String name = allUsers[i].getName();
                mdbuEntry = mdbu.findByPath("MAIN_USER_MANAGEMENT/" + name);
                if (mdbuEntry != null) {
                    System.err.println("Deleting user from metaDb: " + name);
                    // The metadata bean only carries an id, so the object is fetched through the
                    // session before it can be deleted.
                    gocb = sessionController.getGlobalObjectById(mdbuEntry.getId());
                    gocb.delete();
                }
                else {
                    System.err.println("User " + name + " not found in metaDb");
                }
            }

            // now the new path

            FolderObjectClientBean offset = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User");

            len = allUsers.length;
            for (int i = 0; i < len; i++) {
                
                FolderObjectClientBean[] parents = allUsers[i].getParents();

                // The group path stays empty when the user has no parents, or when no parent lies
                // under the offset folder. The entry then goes directly under
                // MAIN_USER_MANAGEMENT.
                String myGroupPath = "";

                if (parents != null) {
                    int len1 = parents.length;
                    for (int j = 0; j < len1; j++) {
                        
                        String allPath[] = parents[j].getAllFolderPath(offset.getId());
                        if( allPath != null ) {
                            // Only the first path of the first matching parent is used.
                            // substring(1) drops the leading separator, so "/Sales/North" becomes
                            // "Sales/North".
                            myGroupPath = allPath[0].substring(1);
                            break;
                        }
                    }
                }

                // check if the user entry still exists in the metaDb
                String name = allUsers[i].getName();
                mdbuEntry = mdbu.findByPath("MAIN_USER_MANAGEMENT/" + name);
                try {
                    // If findByPath returned null, getId throws and the catch sets mdbuEntry to
                    // null. A missing entry and an id that no longer resolves therefore both lead
                    // to the create branch.
                    gocb = sessionController.getGlobalObjectById(mdbuEntry.getId());
                }
                catch (Exception e) {
                    mdbuEntry = null;
                }

                // Path is completly missing -> complete create the path
                if (mdbuEntry == null) {
                    System.err.println("GroupPath : " + myGroupPath + ", user:" + allUsers[i].getName());
                    StringTokenizer st = new StringTokenizer(myGroupPath, "/");
                    Vector<Object> v = new Vector<Object>();
                    while (st.hasMoreElements()) {
                        v.addElement(st.nextElement());
                    }
                    // There is one slot for the root bundle, one per group segment and one for the
                    // user. For "Sales/North" and user jdoe that gives 4 slots
                    // (MAIN_USER_MANAGEMENT, Sales, North, jdoe), with the bundle class at both
                    // ends and the group class between them.
                    int len2 = v.size() + 2;
                    String[] myNameArray = new String[len2];
                    String[] myClassArray = new String[len2];

                    myNameArray[0] = "MAIN_USER_MANAGEMENT";
                    myClassArray[0] = MetaDbPropertyBundleObjectClientBean.CLASS_NAME;

                    for (int ii = 1; ii < v.size() + 1; ii++) {
                        myNameArray[ii] = (String) v.elementAt(ii - 1);
                        myClassArray[ii] = MetaDbPropertyGroupObjectClientBean.CLASS_NAME;
                    }

                    myNameArray[len2 - 1] = name;
                    myClassArray[len2 - 1] = MetaDbPropertyBundleObjectClientBean.CLASS_NAME;

                    // The returned object is not needed here, because the path already ends in the
                    // user entry itself.
                    mdbu.createMetaDbPath(myNameArray, myClassArray);
                }
                else {
                    // Path allready not the same need update
                    // 1. create new path (without name)
                    // 2. move element

                    // else move
                    StringTokenizer st = new StringTokenizer(myGroupPath, "/");
                    Vector<Object> v = new Vector<Object>();
                    while (st.hasMoreElements()) {
                        v.addElement(st.nextElement());
                    }
                    // This array has one slot fewer than in the create branch. The target path
                    // stops at the last group because the existing user entry is moved, not
                    // recreated.
                    int len2 = v.size() + 1;
                    String[] myNameArray = new String[len2];
                    String[] myClassArray = new String[len2];

                    myNameArray[0] = "MAIN_USER_MANAGEMENT";
                    myClassArray[0] = MetaDbPropertyBundleObjectClientBean.CLASS_NAME;

                    for (int ii = 1; ii < len2; ii++) {
                        myNameArray[ii] = (String) v.elementAt(ii - 1);
                        myClassArray[ii] = MetaDbPropertyGroupObjectClientBean.CLASS_NAME;
                    }
                    // create the target path
                    GlobalObjectClientBean myNewPath = mdbu.createMetaDbPath(myNameArray, myClassArray);

                    // Now move the element to the new location (folder item)
                    GlobalObjectClientBean mdbuEntryObject = sessionController.getGlobalObjectById(mdbuEntry.getId());

                    // Computes the entry's folder path relative to the MAIN_USER_MANAGEMENT
                    // bundle. A null result skips the move and leaves the entry where it is.
                    String allPath[] = mdbuEntryObject.getAllFolderPath(mdbu.findByPath("MAIN_USER_MANAGEMENT").getId());
                    if( allPath != null ) {
                        System.err.println("allPath : "+allPath[0]);
                        // Cutting at the last slash removes the entry's own name and leaves its
                        // current folder. For example, "/Sales/jdoe" gives base +
                        // "/MAIN_USER_MANAGEMENT/Sales", while "/jdoe" gives base +
                        // "/MAIN_USER_MANAGEMENT".
                        path = mdbu.getMetaDbBasePath().getAnyFolderPath() + "/" + "MAIN_USER_MANAGEMENT" + allPath[0].substring(0, allPath[0].lastIndexOf("/"));
                        System.err.println("path : "+path);
                        
                        // The cast assumes the rebuilt path resolves to a folder.
                        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(path);

                        // Remove from old folder
                        folder.removeItem(mdbuEntryObject);

                        // move the obaject to the new folder
                        ((FolderObjectClientBean) myNewPath).addItem(mdbuEntryObject);
                    }
                }
            }
        }
    }
}

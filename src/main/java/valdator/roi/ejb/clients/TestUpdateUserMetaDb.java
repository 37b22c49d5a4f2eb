/*
 * Makes sure each directory user has a meta database entry at MAIN_USER_MANAGEMENT/<user name>.
 * For each user it derives a group path from the first parent folder that yields a path relative
 * to /valdator/roi/Administration/User. It then looks up the entry, and when none is found creates
 * a chain made of MAIN_USER_MANAGEMENT, one group per path segment and a bundle named after the
 * user. Users whose entry resolves are left as they are. All work runs in the constructor, and any
 * error ends the run after printing.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.common.MetaDbUtils;

import java.util.StringTokenizer;
import java.util.Vector;

public class TestUpdateUserMetaDb {

    public TestUpdateUserMetaDb() {
        try {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestUpdateUserMetaDb");
            SessionController sessionController = SessionController.connect(credential);
            DirectoryUserObjectClientBean[] allUsers = sessionController.getAllDirectoryUsers();
            // A null user list skips all work and the run just prints Finished.
            if (allUsers != null) {
                FolderObjectClientBean offset = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User");
                int len = allUsers.length;
                for (int i = 0; i < len; i++) {
                    FolderObjectClientBean[] parents = allUsers[i].getParents();
                    String myGroupPath = "";
                    if (parents != null) {
                        int len1 = parents.length;
                        for (int j = 0; j < len1; j++) {
                            // Paths are taken relative to the offset folder's id. Only the first
                            // path of the first parent that returns a non-null array is used, with
                            // its first character dropped; a first path of /Staff/Sales gives
                            // Staff/Sales. With no such parent the group path stays empty.
                            String[] allPath = parents[j].getAllFolderPath(offset.getId());
                            if (allPath != null) {
                                myGroupPath = allPath[0].substring(1);
                                break;
                            }
                        }
                    }
                    String name = allUsers[i].getName();
                    // A new MetaDbUtils bound to the same session is built for each user.
                    MetaDbUtils mdbu = new MetaDbUtils(sessionController);
                    MetaDbPropertyBean mdbuEntryBean = mdbu.findByPath("MAIN_USER_MANAGEMENT/" + name);
                    GlobalObjectClientBean mdbuEntry = null;
                    // A null lookup result or an id that fails to resolve throws here; the
                    // exception is swallowed and mdbuEntry stays null, which counts as a missing
                    // entry.
                    try {
                        mdbuEntry = sessionController.getGlobalObjectById(mdbuEntryBean.getId());
                    } catch (Exception e) {
                    }
                    if (mdbuEntry == null) {
                        System.err.println("GroupPath : " + myGroupPath + ", user:" + allUsers[i].getName());
                        // StringTokenizer skips empty tokens, so Staff//Sales still gives two
                        // segments and an empty group path gives none.
                        StringTokenizer st = new StringTokenizer(myGroupPath, "/");
                        Vector v = new Vector();
                        while (st.hasMoreElements()) {
                            v.addElement((String) st.nextElement());
                        }
                        // Two extra slots hold the root bundle and the user's bundle. Example:
                        // group path Staff/Sales and user u1 give names MAIN_USER_MANAGEMENT,
                        // Staff, Sales, u1 and classes bundle, group, group, bundle; an empty path
                        // gives just MAIN_USER_MANAGEMENT and u1.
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
                        // The two arrays are parallel: the name at each index is created with the
                        // class at the same index.
                        mdbu.createMetaDbPath(myNameArray, myClassArray);
                    }
                }
            }
            System.err.println("Finished");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
    }

    public static void main(String[] args) {
        new TestUpdateUserMetaDb();
    }
}

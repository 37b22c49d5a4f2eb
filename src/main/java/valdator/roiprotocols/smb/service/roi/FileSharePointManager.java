/*
 * Keeps a fixed table of two file system shares: a visible "TEST" and a hidden "IPC$", both rooted
 * at the same start path and keyed by upper-case name. getShareInfoByPath finds a share by the
 * last segment of a path, and listSharePoints returns both.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roiprotocols.smb.service.ShareInfo;
import valdator.roiprotocols.smb.service.SharePointManager;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Implementation of the FileSystem {@link SharePointManager} for SMB</p>
 */
public class FileSharePointManager extends SharePointManager {

    /**
     * Keys are upper-case share names and values are FileShareInfo objects; the lookup in
     * getShareInfoByPath relies on the keys being upper case.
     */
    private Hashtable myShares = new Hashtable();

    /**
     * default constructor
     */
    public FileSharePointManager() {
        FileShareInfo shareInfo1 = new FileShareInfo();
        shareInfo1.setName("TEST");
        shareInfo1.setComment("Mein Test Ordner");
        shareInfo1.setIsVisible(true);
        shareInfo1.setStartPath("h:\\smbroot");
        this.myShares.put(shareInfo1.getName().toUpperCase(), shareInfo1);


        FileShareInfo shareInfo2 = new FileShareInfo();
        shareInfo2.setName("IPC$");
        shareInfo2.setComment("IPC");
        shareInfo2.setIsVisible(false);
        shareInfo2.setStartPath("h:\\smbroot");
        this.myShares.put(shareInfo2.getName().toUpperCase(), shareInfo2);
    }

    /**
     * Gets a sharePoint by its path: the path ends with "\\" + shareName
     *
     * @param userConnection
     * @param pathName
     * @return ShareInfo
     * @throws Exception
     */
    public ShareInfo getShareInfoByPath(UserConnection userConnection, String pathName) throws Exception {

        Enumeration enumeration = this.myShares.keys();

        while (enumeration.hasMoreElements()) {
            String shareName = enumeration.nextElement().toString();

            // Case-insensitive suffix match on a backslash plus the share name: "\\SRV\test" finds
            // TEST, while a path that ends in the name without a backslash before it does not
            // match.
            if (pathName.toUpperCase().endsWith("\\" + shareName.toUpperCase()))
                return (ShareInfo) this.myShares.get(shareName);
        }

        // An unknown share is logged at level 1 and null is returned rather than an exception
        // thrown.
        SmbLog.log(1, "SharePoint not found: " + pathName, userConnection);

        return null;
    }

    /**
     * lists ShareInfos
     *
     * @param userConnection
     * @return Vector of ShareInfos
     * @throws Exception
     */
    public Vector listSharePoints(UserConnection userConnection) throws Exception {

        Vector shareList = new Vector();

        Enumeration enumeration = this.myShares.keys();

        while (enumeration.hasMoreElements()) {
            String shareName = enumeration.nextElement().toString();

            // Hashtable key order is unspecified, so callers cannot rely on the order of the
            // returned list.
            shareList.addElement(this.myShares.get(shareName));
        }

        return shareList;
    }

}

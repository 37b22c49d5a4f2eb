/*
 * Maps SMB paths inside one share onto the local directory named by the share's start path. init
 * must run first, since it sets the root File that getRealPath joins every client path onto.
 * getRealPath converts backslashes to the platform separator, cuts a trailing wildcard segment and
 * rejects any result whose canonical form lies outside the root. Lookups, listings, creation and
 * renames all go through that check. When it fails they return null, an empty list, an exception
 * or nothing. Files that are found are wrapped as FileSmbFile objects initialised from the
 * java.io.File.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.commons.string.StringUtils;
import valdator.roiprotocols.smb.service.ShareInfo;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.SmbInfo;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.SmbTree;
import valdator.roiprotocols.smb.service.UserConnection;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>Implementation of a FS tree handling class</p>
 */
public class FileSmbTree extends SmbTree {

    private UserConnection userConnection = null;

    private String treePath = null;

    private File reprFile = null;

    public SmbFile getItemByPath(UserConnection userConnection, String fileName) {
        System.err.println("FileSmbTree.getItemByPath: " + fileName);

        // Created before the path check and dropped if the path is rejected or the file does not
        // exist.
        FileSmbFile smbFile = new FileSmbFile("");

        String path = this.getRealPath(fileName, userConnection);

        if (path == null)
            return null;

        File file = new File(path);

        if (file.exists()) {
            smbFile.init(userConnection, file);

            return smbFile;
        }

        return null;
    }

    public Vector getItemsOfPath(UserConnection userConnection, String path) {
        System.err.println("FileSmbTree.getItemsOfPath: " + path);

        String npath = this.getRealPath(path, userConnection);

        Vector subItemVec = new Vector();

        if (npath == null)
            return subItemVec;

        File file = new File(npath);

        // A trailing "*" means list the directory's children; getRealPath already removed that
        // segment, so file is the directory itself. Otherwise the result is the single file, or
        // empty if it does not exist.
        if (path.endsWith("*")) {
            File[] subItems = file.listFiles();

            // listFiles returns null for a non-directory or on an I/O error, which leaves the list
            // empty.
            if (subItems != null) {

                int len = subItems.length;

                for (int i = 0; i < len; i++) {
                    subItemVec.addElement(subItems[i]);
                }

            }
        } else if (file.exists()) {
            subItemVec.addElement(file);
        }

        return subItemVec;
    }

    public SmbFile getItem(UserConnection userConnection, Object obj) {
        System.err.println("FileSmbTree.getItem: " + ((File) obj).getAbsolutePath());

        FileSmbFile smbFile = new FileSmbFile("");
        smbFile.init(userConnection, (File) obj);
        return smbFile;
    }

    /**
     * Example with root "h:\smbroot" on Windows: model "docs\*" gives "h:\smbroot\docs\*", and
     * cutting the trailing wildcard leaves "h:\smbroot\docs".
     */
    private String getRealPath(String model, UserConnection userConnection) {
        String uniqueName = reprFile.getAbsolutePath() + File.separator + model;

        StringUtils stringUtils = new StringUtils();

        uniqueName = stringUtils.strReplace(uniqueName, "\\", File.separator);

        // strip a trailing wildcard segment
        if (uniqueName.endsWith("*")) {
            uniqueName = uniqueName.substring(0, uniqueName.lastIndexOf(File.separator));
        }

        SmbLog.log(3, "---==== Path: " + uniqueName, userConnection);

        if (!isInsideTree(uniqueName)) {
            SmbLog.log(1, "Path outside of share: " + uniqueName, userConnection);
            return null;
        }

        return uniqueName;
    }

    /**
     * Compares canonical paths, which resolve ".." segments, so "root\..\x" counts as outside. The
     * separator added to the prefix keeps a sibling such as "smbroot2" from passing as inside
     * "smbroot". An error while canonicalising counts as outside.
     */
    private boolean isInsideTree(String path) {
        try {
            String base = reprFile.getCanonicalPath();
            String target = new File(path).getCanonicalPath();

            if (target.equals(base))
                return true;

            String prefix = base.endsWith(File.separator) ? base : base + File.separator;

            return target.startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    public void disconnect() {
    }

    public void init(UserConnection userConnection, ShareInfo fileShare) {
        FileShareInfo fsh = (FileShareInfo) fileShare;

        this.treePath = fsh.getStartPath();
        this.reprFile = new File(this.treePath);
    }

    public SmbInfo getSmbInfo(UserConnection userConnection) {
        FileSmbInfo smbInfo = new FileSmbInfo();
        smbInfo.init(userConnection);
        return smbInfo;
    }

    public SmbFile createItem(UserConnection userConnection, SmbTree parent, String fileName, boolean directory, int extFileAttributes) throws Exception {
        System.err.println("FileSmbTree.createItem: " + fileName);

        SmbFile smbFile = null;

        String uniqueName = getRealPath(fileName, userConnection);

        if (uniqueName == null)
            throw new Exception("Invalid path: " + fileName);

        if (directory) {
            File dir = new File(uniqueName);

            // mkdirs also creates missing parents. The result is re-read through getItemByPath,
            // which returns null if creation failed.
            dir.mkdirs();

            smbFile = this.getItemByPath(userConnection, fileName);
        } else {
            File file = new File(uniqueName);

            file.createNewFile();

            smbFile = this.getItemByPath(userConnection, fileName);
        }

        return smbFile;
    }

    /**
     * If a plain rename fails and the target exists, the target is moved to a free backup name
     * (.bak, .bak1, .bak2, ...) and the rename is retried. On success the backup is deleted; on
     * failure it is renamed back. The outcome is only logged, never returned.
     */
    public void moveItem(UserConnection userConnection, int sattr, String fileName, String target) {
        System.err.println("FileSmbTree.moveItem: " + fileName + ", " + target);

        String fromName = getRealPath(fileName, userConnection);
        String targetName = getRealPath(target, userConnection);

        if (fromName == null || targetName == null)
            return;

        File fromFile = new File(fromName);
        File targetFile = new File(targetName);

        boolean renamed = fromFile.renameTo(targetFile);

        if (!renamed && targetFile.exists()) {
            File backupFile = new File(targetName + ".bak");

            for (int i = 1; backupFile.exists(); i++)
                backupFile = new File(targetName + ".bak" + i);

            if (targetFile.renameTo(backupFile)) {
                renamed = fromFile.renameTo(targetFile);

                if (renamed)
                    backupFile.delete();
                else
                    backupFile.renameTo(targetFile);
            }
        }

        SmbLog.log(5, renamed ? "renamed..." : "rename failed...", userConnection);
    }

}

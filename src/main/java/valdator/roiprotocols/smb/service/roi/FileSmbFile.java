/*
 * Exposes one local file or directory as an SMB file. init copies the size, name, timestamps,
 * directory flag and read-only state from the java.io.File. Reading, writing and emptying open a
 * RandomAccessFile lazily on first use; closeFile closes it and clears the field, so the next
 * access reopens it. Directories never get a RandomAccessFile, so reads on them return -1 and
 * writes change nothing. Attribute, create-date, set-length, lock and oplock calls do nothing.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roiprotocols.smb.service.FileAccessBean;
import valdator.roiprotocols.smb.service.LockInfoBean;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.UserConnection;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Hashtable;

/**
 * <p>Implementation of a FS-Smb file</p>
 */
public class FileSmbFile extends SmbFile {

    private UserConnection userConnection = null;

    private File fileObject = null;

    public static int sequenceId = 0;

    public static Hashtable uniqueKeyHash = new Hashtable();

    /**
     * Shared by read, write, empty and closeFile; null means no handle is open.
     */
    public RandomAccessFile randomFile = null;

    public FileSmbFile(String myPath) {
        super(myPath);
    }


    public void init(UserConnection userConnection, File file) {
        SmbLog.log(3, "FileSmbFile.init: " + file.getAbsolutePath(), userConnection);
        this.fileObject = file;

        this.userConnection = userConnection;

        this.allocSize = 0;
        this.fileSize = file.length();

        this.setFileName(file.getName());

        // The File API gives only the modification time, so all four timestamps take that value.
        this.accessTime = new Date(file.lastModified());
        this.changeTime = new Date(file.lastModified());
        this.createTime = new Date(file.lastModified());
        this.writeTime = new Date(file.lastModified());

        this.linkCount = 0;

        this.isDirectory = file.isDirectory();

        this.fileOffset = 0;
        this.accessMode = 2;

        // Read-only exactly when this process cannot write the file.
        this.readOnlyFile = file.canWrite() ? false : true;
        this.hiddenFile = false;
        this.systemFile = false;
        this.volumeFile = false;
        this.archiveFile = true;

    }

    public String getAnyFolderPath() {
        // Drops the first ten characters of the absolute path, the length of the configured start
        // path, e.g. "h:\smbroot\docs\a.txt" gives "\docs\a.txt".
        return this.fileObject.getAbsolutePath().substring(10);
    }

    public void delete(UserConnection userConnection, boolean isDir) throws Exception {
        SmbLog.log(3, "FileSmbFile.delete: " + fileObject.getAbsolutePath(), userConnection);
        // File.delete reports failure by returning false; that is turned into an exception so the
        // caller sees the error.
        if (!this.fileObject.delete()) {
            throw new Exception("Could not delete " + fileObject.getAbsolutePath());
        }
    }

    public void setFileAttributes(UserConnection userConnection, int fileAttrs) throws Exception {

    }

    public void setModDate(UserConnection userConnection, Date modDate) throws Exception {
        SmbLog.log(3, "FileSmbFile.setModDate: " + fileObject.getAbsolutePath(), userConnection);
        this.fileObject.setLastModified(modDate.getTime());
    }

    public void setCreateDate(UserConnection userConnection, Date createDate) throws Exception {

    }

    public int read(UserConnection userConnection, long reqOff, byte[] buf, int offset, int len) throws Exception {
        long fp = 0;

        if (this.randomFile == null && !this.isDirectory) {
            // Opened read-write when the file is writable, so a later write can reuse the same
            // handle; otherwise read-only.
            this.randomFile = new RandomAccessFile(this.fileObject, this.fileObject.canWrite() ? "rw" : "r");
        }

        int read = -1;

        try {
            if (this.randomFile != null) {
                this.randomFile.seek(reqOff);

                read = this.randomFile.read(buf, offset, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }

        return read;
    }

    public int write(UserConnection userConnection, long Off, byte[] array, int offset, int length) throws Exception {
        if (this.randomFile == null && !this.isDirectory) {
            this.randomFile = new RandomAccessFile(this.fileObject, "rw");
        }

        if (this.randomFile != null) {
            // In append mode a non-empty file is always written at its end, whatever offset the
            // client sent; an empty file is written at the given offset.
            if (this.appendOnly) {
                // check for file length
                long fileLength = randomFile.length();

                if (fileLength > 0)
                    Off = fileLength; // append because of o_append option
            }

            this.randomFile.seek(Off);

            if (array != null)
                this.randomFile.write(array, offset, length);

            // Refreshes the cached size, since the write may have extended the file.
            this.fileSize = this.randomFile.length();
        }

        // Reports the requested length even when nothing was written, as for a directory.
        return length;
    }

    public void openFile(int myHandle) throws Exception {
    }

    public void openFile(UserConnection userConnection, int extFileAttr, FileAccessBean accessBean, int oplockLevel, int myHandle) throws Exception {
    }

    public void closeFile(UserConnection clientInfo, int myHandle) throws Exception {
        SmbLog.log(3, "FileSmbFile.close: " + fileObject.getAbsolutePath(), clientInfo);

        if (this.randomFile != null) {
            this.randomFile.close();
            this.randomFile = null;
        }
    }

    public void flush(UserConnection userConnection) throws Exception {
        if (this.randomFile != null) {
        }
    }

    public void empty(UserConnection userConnection) throws Exception {
        SmbLog.log(3, "FileSmbFile.empty: " + fileObject.getAbsolutePath(), userConnection);

        if (this.randomFile == null && !this.isDirectory) {
            this.randomFile = new RandomAccessFile(this.fileObject, "rw");
        }

        if (this.randomFile != null) {
            // Truncates the file to zero bytes through the open handle.
            this.randomFile.setLength(0);
        }
    }

    public void setLength(UserConnection userConnection, long newSize) throws Exception {

    }

    public int accuireOpLock(int oplockLevel, int treeId, int myHandle) throws Exception {

        return 0; // no oplock
    }

    public void lockAnUnLock(LockInfoBean[] locks, LockInfoBean[] unlocks, boolean releaseOpLock) throws Exception {
    }

    public void deleteRemember(UserConnection userConnection, boolean isDir) throws Exception {
    }

    public void flushForOplock() throws Exception {
    }

}

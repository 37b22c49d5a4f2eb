/*
 * Reports fixed volume figures for the share, independent of the real disk.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roiprotocols.smb.service.SmbInfo;
import valdator.roiprotocols.smb.service.UserConnection;

/**
 * <p>Basic class for the roi-smb-file system information</p>
 */
public class FileSmbInfo extends SmbInfo {

    private UserConnection userConnection = null;

    public void init(UserConnection userConnection) {
        this.userConnection = userConnection;

        this.blocksPerUnit = 1; // 32768 blocksize
        // 128 * 256 = 32768 bytes per block, so total units are 104857600 / 32768 = 3200 and free
        // units are 20971520000 / 32768 = 640000.
        this.blockSize = 128 * 256;
        this.totalUnits = (int) (100 * 1024 * 1024L / this.blockSize);
        this.freeUnits = (int) (20 * 1000 * 1024 * 1024L / this.blockSize);

        this.serialNumber = 84307968;

        this.label = "ngFS FileSystem";
        this.maxFileNameLength = 255;
        this.fsType = "NTFS";
    }
}

/*
 * Fills the file system information reported to clients from the session's database size figures,
 * with a fixed label, type, serial number and maximum name length.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smb.service.SmbConstants;
import valdator.roiprotocols.smb.service.SmbInfo;
import valdator.roiprotocols.smb.service.UserConnection;

/**
 * Holds information about the DMS.
 */

public class RoiSmbInfo extends SmbInfo
{
	private UserConnection userConnection = null;

	/**
	 * Holds the information in this object.
	 * 
	 * @param userConnection UserConnection
	 */
	public void init(UserConnection userConnection)
	{
		this.userConnection = userConnection;

		RoiSmbSession roiSession = (RoiSmbSession)userConnection.getSession();
		SessionController sessionController = roiSession.getSessionController();
		long dbSize = 0;
		long totalDbSize = 0;
		try
		{
			dbSize = sessionController.getDBSize();
			totalDbSize = sessionController.getTotalDbSize();
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}

		blocksPerUnit = 1;
		blockSize = SmbConstants.BLOCKSIZE;
		// Both counts are whole blocks, with one block per unit. At a block size of 512, a
		// 1,048,576-byte total with 524,288 bytes used gives 2048 total units and 1024 free units;
		// if the size query fails, both stay 0.
		totalUnits = (int)(totalDbSize / blockSize); 
		freeUnits = (int)((totalDbSize - dbSize) / blockSize);
		
		serialNumber = 0x5067000;
		label = "ngFS FileSystem";
		maxFileNameLength = 255;
		fsType = "NTFS";
	}
}

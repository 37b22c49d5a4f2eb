package valdator.roiprotocols.smb.service.roi;

import valdator.roiprotocols.smb.service.ShareInfo;

/**
 * Holds information about the ROI-Sharepoints.
 */

public class RoiShareInfo extends ShareInfo
{
	/**
	 * May hold placeholders such as ${USERNAME} until resolved for a connection.
	 */
	private String startPath = null;

	/**
	 * @return Returns the startPath.
	 */
	public String getStartPath()
	{
		return startPath;
	}

	/**
	 * @param startPath The startPath to set.
	 */
	public void setStartPath(String startPath)
	{
		this.startPath = startPath;
	}
}

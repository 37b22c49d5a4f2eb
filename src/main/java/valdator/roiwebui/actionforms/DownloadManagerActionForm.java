package valdator.roiwebui.actionforms;

import java.util.ArrayList;

/**
 * DownloadManagerActionForm
 */

public class DownloadManagerActionForm extends BaseWindowActionForm {

	/**
	 * The tab number is text here, separate from the inherited portalTabNumber, which defaults to
	 * "0".
	 */
	private String tabNumber = null;
	private String objectIds = null;
	/**
	 * Holds the list given to the setter, not a copy, and stays null until it is set.
	 */
	private ArrayList files = null;
	/**
	 * @return  Returns tabNumber.
	 */
	public String getTabNumber() {
		return tabNumber;
	}
	

	/**
	 * @param tabNumber set the tabNumber.
	 */
	public void setTabNumber(String tabNumber) {
		this.tabNumber = tabNumber;
	}

	/**
	 * @return  Returns objectIds.
	 */
	public String getObjectIds() {
		return objectIds;
	}
	

	/**
	 * @param objectIds set the objectIds.
	 */
	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}

	/**
	 * @return  Returns files.
	 */
	public ArrayList getFiles() {
		return files;
	}
	

	/**
	 * @param files set the files.
	 */
	public void setFiles(ArrayList files) {
		this.files = files;
	}
	
	
}

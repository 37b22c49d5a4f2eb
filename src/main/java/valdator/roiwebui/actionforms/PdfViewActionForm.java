package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * A client file path (fileName) and the unique id whose drive locations map it to a path in the system.
 */
public class PdfViewActionForm extends ActionForm {

	private String uniqueId = null;
	private String fileName = null;

	/**
	 * @return Returns the uniqueId.
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * @param uniqueId The uniqueId to set.
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName The fileName to set.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

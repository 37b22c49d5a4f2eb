package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * HtmlViewActionForm
 */
public class HtmlViewActionForm extends ActionForm {

	private String objectId = null;
	private String objectIds = null;
	private String forwardId = null;

	/**
	 * @return Returns the objectId.
	 */
	public String getObjectId() {
		return objectId;
	}
	/**
	 * @param objectId The objectId to set.
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
		this.objectIds = objectId;
	}
	/**
	 * @return the objectIds
	 */
	public String getObjectIds() {
		return this.objectIds;
	}

	/**
	 * @param newObjectIds
	 *            the objectIds to set
	 */
	public void setObjectIds(String newObjectIds) {
		this.objectIds = newObjectIds;
		this.objectId = newObjectIds;
	}
	/**
	 * @return Returns the forwardId.
	 */
	public String getForwardId() {
		return forwardId;
	}
	/**
	 * @param forwardId The forwardId to set.
	 */
	public void setForwardId(String forwardId) {
		this.forwardId = forwardId;
	}	
	
}

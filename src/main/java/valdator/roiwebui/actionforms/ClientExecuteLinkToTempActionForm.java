package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Names the object to link into a temporary folder for the client, and whether to link it even when it has a parent.
 */
public class ClientExecuteLinkToTempActionForm extends ActionForm {

	private String objectId = null;
	private boolean forceLink = false;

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
	}

	/**
	 * @return Returns the forceLink.
	 */
	public boolean isForceLink() {
		return forceLink;
	}

	/**
	 * @param forceLink The forceLink to set.
	 */
	public void setForceLink(boolean forceLink) {
		this.forceLink = forceLink;
	}
}

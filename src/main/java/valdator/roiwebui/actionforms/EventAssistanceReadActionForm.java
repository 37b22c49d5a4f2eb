package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * EventAssistanceReadActionForm
 * 
 */

public class EventAssistanceReadActionForm extends ActionForm {

	/**
	 * Object ids are kept as one unparsed string. The eaId is a single id.
	 */
	private String objectIds = null;

	private String eaId = null;

	/**
	 * -1 is the default when no tab number is submitted.
	 */
	private int portalTabNumber = -1;

	/**
	 * @return the objectIds
	 */
	public String getObjectIds() {
		return this.objectIds;
	}

	/**
	 * @param objectIds
	 *            the objectIds to set
	 */
	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}

	/**
	 * @return the portalTabNumber
	 */
	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	/**
	 * @param portalTabNumber
	 *            the portalTabNumber to set
	 */
	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}

	/**
	 * @return the eaId
	 */
	public String getEaId() {
		return this.eaId;
	}

	/**
	 * @param eaId
	 *            the eaId to set
	 */
	public void setEaId(String eaId) {
		this.eaId = eaId;
	}
}

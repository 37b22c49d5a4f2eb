package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * DisconnectSessionActionForm
 */
public class DisconnectSessionActionForm extends ActionForm {

	/**
	 * -1 is the default when no tab number is submitted.
	 */
	private int portalTabNumber = -1;

	/**
	 * Object ids are kept as one unparsed string.
	 */
	private String objectIds = null;

	/**
	 * Id of the collected item set, null unless supplied.
	 */
	private String collectItemsId = null;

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
	 * @return the collect items id
	 */
	public String getCollectItemsId() {
		return collectItemsId;
	}

	/**
	 * @param collectItemsId
	 *            the collectItemsId to set
	 */
	public void setCollectItemsId(String collectItemsId) {
		this.collectItemsId = collectItemsId;
	}
	
}

package valdator.roiwebui.clipboard.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Struts form carrying the target folder and ACL options for a paste.
 */
public class ClipBoardPasteActionForm extends ActionForm {

	private String folderId = null;
	/**
	 * -1 stays in place when the request carries no tab number.
	 */
	private int portalTabNumber = -1;
	/**
	 * Both ACL flags default to false, so a request that omits them leaves both off.
	 */
	private boolean inheritACL = false;
	private boolean leaveACL = false;
	/**
	 * Left null when the request has no such parameter, so readers must handle null as well as any
	 * text value.
	 */
	private String pasteWithLinks = null;

	public ClipBoardPasteActionForm() {
		super();
	}

	/**
	 * Returns the folderId.
	 * 
	 * @return String
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * Sets the folderId.
	 * 
	 * @param folderId
	 *            The folderId to set
	 */
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	/**
	 * Returns the portalTabNumber.
	 * 
	 * @return int
	 */
	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	/**
	 * Sets the portalTabNumber.
	 * 
	 * @param portalTabNumber
	 *            The portalTabNumber to set
	 */
	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}

	/**
	 * Returns the inheritACL.
	 * 
	 * @return boolean
	 */
	public boolean getInheritACL() {
		return inheritACL;
	}

	/**
	 * Sets the inheritACL.
	 * 
	 * @param inheritACL
	 *            The inheritACL to set
	 */
	public void setInheritACL(boolean inheritACL) {
		this.inheritACL = inheritACL;
	}

	/**
	 * Returns the leaveACL.
	 * 
	 * @return boolean
	 */
	public boolean getLeaveACL() {
		return leaveACL;
	}

	/**
	 * Sets the leaveACL.
	 * 
	 * @param leaveACL
	 *            The leaveACL to set
	 */
	public void setLeaveACL(boolean leaveACL) {
		this.leaveACL = leaveACL;
	}

	/**
	 * Returns the pasteWithLinks.
	 * 
	 * @return String
	 */
	public String getPasteWithLinks() {
		return pasteWithLinks;
	}

	/**
	 * Sets the pasteWithLinks.
	 * 
	 * @param pasteWithLinks
	 *            The pasteWithLinks to set
	 */
	public void setPasteWithLinks(String pasteWithLinks) {
		this.pasteWithLinks = pasteWithLinks;
	}

}

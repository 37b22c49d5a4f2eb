package valdator.roiwebui.editmasks.mailobject.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * The sender address whose footer is wanted, and that footer text.
 */
public class MailObjectAppendFooterActionForm extends ActionForm {

	private String fromAddress = null;
	private String footerText = null;

	/**
	 * @return Returns the fromAddress.
	 */
	public String getFromAddress() {
		return fromAddress;
	}

	/**
	 * @param fromAddress The fromAddress to set.
	 */
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	/**
	 * @return Returns the footerText.
	 */
	public String getFooterText() {
		return footerText;
	}

	/**
	 * @param footerText The footerText to set.
	 */
	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}
}

package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * ButtonBean
 */
public class ButtonBean extends ActionForm {

	/**
	 * All three properties start as null. MessageActionForm fills them one array at a time, so a
	 * button may have only some of them set.
	 */
	private String buttonCmd = null;
	private String buttonKey = null;
	private String buttonImage = null;
	/**
	 * @return Returns the buttonCmd.
	 */
	public String getButtonCmd() {
		return buttonCmd;
	}
	/**
	 * @param buttonCmd The buttonCmd to set.
	 */
	public void setButtonCmd(String buttonCmd) {
		this.buttonCmd = buttonCmd;
	}
	/**
	 * @return Returns the buttonKey.
	 */
	public String getButtonKey() {
		return buttonKey;
	}
	/**
	 * @param buttonKey The buttonKey to set.
	 */
	public void setButtonKey(String buttonKey) {
		this.buttonKey = buttonKey;
	}
	/**
	 * @return Returns the buttonImage.
	 */
	public String getButtonImage() {
		return buttonImage;
	}
	/**
	 * @param buttonImage The buttonImage to set.
	 */
	public void setButtonImage(String buttonImage) {
		this.buttonImage = buttonImage;
	}
	
}

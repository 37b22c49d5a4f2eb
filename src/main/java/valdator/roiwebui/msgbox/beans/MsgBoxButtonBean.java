/*
 * Describes one message box button through three strings, a command, a key and an image, each null
 * until set.
 */
package valdator.roiwebui.msgbox.beans;

public class MsgBoxButtonBean {

	private String buttonCmd = null;
	private String buttonKey = null;
	private String buttonImage = null;
	
	public String getButtonCmd() {
		return buttonCmd;
	}
	public void setButtonCmd(String buttonCmd) {
		this.buttonCmd = buttonCmd;
	}
	public String getButtonKey() {
		return buttonKey;
	}
	public void setButtonKey(String buttonKey) {
		this.buttonKey = buttonKey;
	}
	public String getButtonImage() {
		return buttonImage;
	}
	public void setButtonImage(String buttonImage) {
		this.buttonImage = buttonImage;
	}
}

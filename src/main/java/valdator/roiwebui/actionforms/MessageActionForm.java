package valdator.roiwebui.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/** 
 * MessageActionForm
 *
 */

public class MessageActionForm extends ActionForm {
	
private String message = null;
private String imageType = null;
/**
 * Built from the parallel arrays passed to setButtonKey, setButtonCmd and setButtonImg. Element i
 * of each array belongs to the same ButtonBean.
 */
private ArrayList buttons = null;
/**
 * Defaults to false when the request does not say that the message is shown in a frame.
 */
private boolean inFrame = false;

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * @param string The message to set.
	 */
	public void setMessage(String string) {
		message = string;
	}

	/**
	 * @return Returns the imageType.
	 */
	public String getImageType() {
		return this.imageType;
	}
	/**
	 * @param imageType The imageType to set.
	 */
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
	/**
	 * @return Returns the buttons.
	 */
	public ArrayList getButtons() {
		return this.buttons;
	}
	
	/**
	 * @param buttonKey The buttonKey to set.
	 */
	public void setButtonKey(String[] buttonKey) {
		// A null array leaves the buttons unchanged.
		if (buttonKey != null) { 
			int len = buttonKey.length;
			boolean isNew = false;
			if (this.buttons == null) {
				isNew = true;
				this.buttons = new ArrayList();
			}
			for (int i = 0; i<len; i++) {
				if (isNew) {
					ButtonBean bb = new ButtonBean();
					bb.setButtonKey(buttonKey[i]);
					this.buttons.add(bb);
				} else {
					ButtonBean bb = (ButtonBean)this.buttons.get(i);
					bb.setButtonKey(buttonKey[i]);
				}
			}
		}
	}
	
	/**
	 * @param buttonCmd The buttonCmd to set.
	 */
	public void setButtonCmd(String[] buttonCmd) {
		if (buttonCmd != null) { 
			int len = buttonCmd.length;
			boolean isNew = false;
			if (this.buttons == null) {
				isNew = true;
				this.buttons = new ArrayList();
			}
			for (int i = 0; i<len; i++) {
				if (isNew) {
					ButtonBean bb = new ButtonBean();
					bb.setButtonCmd(buttonCmd[i]);
					this.buttons.add(bb);
				} else {
					ButtonBean bb = (ButtonBean)this.buttons.get(i);
					bb.setButtonCmd(buttonCmd[i]);
				}
			}
		}
	}
	
	/**
	 * @param buttonImg The buttonImg to set.
	 */
	public void setButtonImg(String[] buttonImg) {
		if (buttonImg != null) { 
			int len = buttonImg.length;
			boolean isNew = false;
			if (this.buttons == null) {
				isNew = true;
				this.buttons = new ArrayList();
			}
			for (int i = 0; i<len; i++) {
				if (isNew) {
					ButtonBean bb = new ButtonBean();
					bb.setButtonImage(buttonImg[i]);
					this.buttons.add(bb);
				} else {
					ButtonBean bb = (ButtonBean)this.buttons.get(i);
					bb.setButtonImage(buttonImg[i]);
				}
			}
		}
	}
	/**
	 * @return Returns the inFrame.
	 */
	public boolean getInFrame() {
		return this.inFrame;
	}
	/**
	 * @param inFrame The inFrame to set.
	 */
	public void setInFrame(boolean inFrame) {
		this.inFrame = inFrame;
	}
	
	
}

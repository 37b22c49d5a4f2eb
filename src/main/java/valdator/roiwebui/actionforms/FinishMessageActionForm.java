package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Carries the text key of the message shown when an action has finished.
 */
public class FinishMessageActionForm extends ActionForm {

	private String message = null;

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message The message to set.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}

/*
 * Struts form bean carrying one message key string, null until setMessageKey assigns it.
 */
package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/** 
 * MessageTabActionForm
 */

public class MessageTabActionForm extends ActionForm {

	private String messageKey = null;

	public String getMessageKey() {
		return messageKey;
	}
	
	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

}

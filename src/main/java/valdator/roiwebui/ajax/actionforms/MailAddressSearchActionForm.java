package valdator.roiwebui.ajax.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Text of the mail address field, its last address being completed.
 */
public class MailAddressSearchActionForm extends ActionForm {

	private String field = null;

	/**
	 * @return Returns the field.
	 */
	public String getField() {
		return field;
	}

	/**
	 * @param field The field to set.
	 */
	public void setField(String field) {
		this.field = field;
	}
}

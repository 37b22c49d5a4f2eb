package valdator.roiwebui.helpsystem.beans;

import valdator.roiwebui.helpsystem.actionforms.HelpSystemActionForm;

/**
 * One page (image) of the help system: its object id, its number as shown, its position in the list and the form that lists it.
 */
public class HelpSystemItemBean {

	private String id = null;
	private String number = null;
	private int position = 0;
	private HelpSystemActionForm actionForm = null;

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the number.
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number The number to set.
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return Returns the position.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position The position to set.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return Returns the actionForm.
	 */
	public HelpSystemActionForm getActionForm() {
		return actionForm;
	}

	/**
	 * @param actionForm The actionForm to set.
	 */
	public void setActionForm(HelpSystemActionForm actionForm) {
		this.actionForm = actionForm;
	}
}

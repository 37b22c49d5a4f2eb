package valdator.roiwebui.editmasks.timephasedactionstab.beans;

import java.io.Serializable;

/**
 * One time phased action offered on the tab: its action name, the text key it is shown with, and whether it is the action set on the object.
 */
public class TimePhasedActionBean implements Serializable {

	private String action = null;
	private String name = null;
	private boolean selected = false;

	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action The action to set.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the selected.
	 */
	public boolean getSelected() {
		return selected;
	}

	/**
	 * @param selected The selected to set.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

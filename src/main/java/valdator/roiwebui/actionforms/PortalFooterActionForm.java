package valdator.roiwebui.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * PortalFooterActionForm
 */

public class PortalFooterActionForm extends ActionForm {
	
	/**
	 * Holds the list given to the setter, not a copy, and stays null until it is set.
	 */
	private ArrayList quickSearchEntries = null;

	/**
	 * @return Returns the quickSearchEntries.
	 */
	public ArrayList getQuickSearchEntries() {
		return quickSearchEntries;
	}
	
	/**
	 * @param quickSearchEntries The quickSearchEntries to set.
	 */
	public void setQuickSearchEntries(ArrayList quickSearchEntries) {
		this.quickSearchEntries = quickSearchEntries;
	}
	
	
}

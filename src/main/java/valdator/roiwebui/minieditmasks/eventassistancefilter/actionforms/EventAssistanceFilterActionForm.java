package valdator.roiwebui.minieditmasks.eventassistancefilter.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * ActionForm beans for Filter settings for EventAssistanceList
 */
public class EventAssistanceFilterActionForm extends ActionForm {

	/**
	 * WindowId to allow references to java bean
	 */
	String windowId = null;
	
	/**
	 * Name of selected Filter
	 */
	String filterName = null;
	
	/**
	 * ArrayList with all possible filters (incl. the selected one)
	 */
	ArrayList filterList = null;	

	/**
	 * getWindowId
	 * @return Returns the windowId.
	 */
	public String getWindowId() {
		return windowId;
	}
  
	/**
	 * setWindowId
	 * @param windowId The windowId to set.
	 */
	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}  
	
	/**
	 * getFilterName
	 * @return Returns the filterName.
	 */
	public String getFilterName() {
		return filterName;
	}

	/**
	 * setFilterName
	 * @param filterName The filterName to set.
	 */
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	/**
	 * getFilterList
	 * @return Returns the filterList.
	 */
	public ArrayList getFilterList() {
		// May be null when the filters could not be read from the meta database, so the mask must
		// cope with a missing list.
		return filterList;
	}

	/**
	 * setFilterList
	 * @param filterList The filterList to set.
	 */
	public void setFilterList(ArrayList filterList) {
		// Expects a list of FilterListBean entries, sorted by filter name, of which at most one is
		// marked active.
		this.filterList = filterList;
	}	
}

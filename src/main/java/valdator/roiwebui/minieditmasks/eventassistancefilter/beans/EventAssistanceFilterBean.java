package valdator.roiwebui.minieditmasks.eventassistancefilter.beans;

import java.io.Serializable;

/**
 * Filter of the event assistance list: the name of the chosen filter bundle.
 */
public class EventAssistanceFilterBean implements Serializable {

	private String filterName = null;

	/**
	 * @return Returns the filterName.
	 */
	public String getFilterName() {
		return filterName;
	}

	/**
	 * @param filterName The filterName to set.
	 */
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
}

package valdator.roiwebui.minieditmasks.eventassistancefilter.beans;

/**
 * One selectable entry of the filter list shown in the mask; the name is the meta database bundle
 * name and the textkey its display text key.
 */
public class FilterListBean {

	private String filterName = null;
	private String filterTextkey = null;	
	/**
	 * True for at most the entry matching the current filter name.
	 */
	private boolean active = false;
	
	/**
	 * getFilterName
	 * @return Returns the filterName.
	 */
	public String getFilterName() {
		return this.filterName;
	}
	
	/**
	 * setFilterName
	 * @param filterName The filterName to set.
	 */
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	/**
	 * getFilterTextkey
	 * @return Returns the filterTextkey.
	 */
	public String getFilterTextkey() {
		return filterTextkey;
	}

	/**
	 * setFilterTextkey
	 * @param filterTextkey The filterTextkey to set.
	 */
	public void setFilterTextkey(String filterTextkey) {
		this.filterTextkey = filterTextkey;
	}

	/**
	 * getActive
	 * @return Returns the active.
	 */
	public boolean getActive() {
		return active;
	}

	/**
	 * setActive
	 * @param active The active to set.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
		
}

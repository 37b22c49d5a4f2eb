package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * InterSearchActionForm
 */

public class InterSearchActionForm extends ActionForm {

	/**
	 * The tab number is kept as text. It stays null until it is set.
	 */
	private String tabNumber = null;
	private String query = null;
	/**
	 * Defaults to "showResult" when the request does not name a forward target.
	 */
	private String forwardTo = "showResult";
	
	/**
	 * @return  Returns tabNumber.
	 */
	public String getTabNumber() {
		return tabNumber;
	}
	
	/**
	 * @param tabNumber set the tabNumber.
	 */
	public void setTabNumber(String tabNumber) {
		this.tabNumber = tabNumber;
	}

	/**
	 * @return  Returns query.
	 */
	public String getQuery() {
		return this.query;
	}
	
	/**
	 * @param query set the query.
	 */
	public void setQuery(String query) {
		this.query = query;
	}
	/**
	 * @return Returns the forwardTo.
	 */
	public String getForwardTo() {
		return forwardTo;
	}
	/**
	 * @param forwardTo The forwardTo to set.
	 */
	public void setForwardTo(String forwardTo) {
		this.forwardTo = forwardTo;
	}
}

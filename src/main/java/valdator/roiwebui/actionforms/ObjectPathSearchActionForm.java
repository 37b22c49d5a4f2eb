package valdator.roiwebui.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

public class ObjectPathSearchActionForm extends ActionForm {

	private String query = null;
	/**
	 * The search option is kept as given. No set of allowed values is enforced here.
	 */
	private String searchOption = null;
	/**
	 * Holds the list given to the setter, not a copy, and stays null until it is set.
	 */
	private ArrayList result = null;
	
	/**
	 * @return  Returns query.
	 */
	public String getQuery() {
		return query;
	}
	

	/**
	 * @param query set the query.
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * @return  Returns the searchOption.
	 */
	public String getSearchOption() {
		return searchOption;
	}
	

	/**
	 * @param searchOption set the searchOption.
	 */
	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}

	/**
	 * @return Returns the result.
	 */
	public ArrayList getResult() {
		return result;
	}
	/**
	 * @param result The result to set.
	 */
	public void setResult(ArrayList result) {
		this.result = result;
	}

	
}

package valdator.roiwebui.editmasks.userobject.actionforms;

import java.util.ArrayList;
import org.apache.struts.action.ActionForm;

/**
 * Query and result of the user search.
 */
public class UserObjectSearchActionForm extends ActionForm {

	private String query = null;
	private ArrayList result = null;

	/**
	 * @return Returns the query.
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * @param query The query to set.
	 */
	public void setQuery(String query) {
		this.query = query;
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

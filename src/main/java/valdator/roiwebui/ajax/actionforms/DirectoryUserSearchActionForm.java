package valdator.roiwebui.ajax.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Query of the directory user autocomplete and the folder the users must have access to.
 */
public class DirectoryUserSearchActionForm extends ActionForm {

	private String query = null;
	private String folderId = null;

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
	 * @return Returns the folderId.
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId The folderId to set.
	 */
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
}

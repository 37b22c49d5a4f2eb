package valdator.roiprotocols.smb.service;

import java.util.Vector;

/**
 * Class to hold a query of component elements.
 */
public class SmbQuery {
	/**
	 * Must be set before getItemCount or getItem are called, as both use the Vector directly.
	 */
	private Vector queryElements = null;
	private int searchId = 0;
	/**
	 * Where the next page of a paged query starts in the elements.
	 */
	private int index = 0;

	public SmbQuery() {
	}

	/**
	 * Set the elements of the query.
	 */
	public void setQueryElements(Vector queryElements) {
		this.queryElements = queryElements;
	}

	/**
	 * Return the elements of the query.
	 */
	public Vector getQueryElements() {
		return queryElements;
	}

	/**
	 * Get the index into the elements of the query for the next query pageing
	 * operation.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Set the index into the elements of the query for the next query pageing
	 * operation.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Get the search id of the query.
	 */
	public int getSearchId() {
		return searchId;
	}

	/**
	 * Set the search id of the query.
	 */
	public void setSearchId(int searchId) {
		this.searchId = searchId;
	}

	/**
	 * Get the number of elements in the query.
	 */
	public int getItemCount() {
		return queryElements.size();
	}

	/**
	 * Get the Object at the specified index into the query elements.
	 */
	public Object getItem(int index) {
		return queryElements.elementAt(index);
	}
}

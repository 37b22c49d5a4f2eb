/*
 * Request bean that names a directory object lookup, together with a depth and a unique flag. It
 * extends BaseItemsRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetAssociatedGroupsOfDirectoryObjectRequestBean extends BaseItemsRequestBean {

	/**
	 * Defaults to false. As with depth, this class does not check the value; it stores whatever
	 * the setter is given.
	 */
	private boolean unique = false;
	/**
	 * Starts at 0, and setDepth accepts any int, negatives included, without checking the range.
	 */
	private int depth = 0;
	private ObjectLookupBean directoryObject = null;

	public GetAssociatedGroupsOfDirectoryObjectRequestBean() {

	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public ObjectLookupBean getDirectoryObject() {
		return directoryObject;
	}

	public void setDirectoryObject(ObjectLookupBean directoryObject) {
		this.directoryObject = directoryObject;
	}

	public boolean getUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

}

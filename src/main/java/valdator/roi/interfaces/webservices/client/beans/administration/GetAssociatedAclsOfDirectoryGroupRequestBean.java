/*
 * Request bean that names a directory group lookup and a directOnly flag. It extends
 * BaseItemsRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetAssociatedAclsOfDirectoryGroupRequestBean extends BaseItemsRequestBean {

	private ObjectLookupBean directoryGroup = null;
	/**
	 * Defaults to true. Its getter is getDirectOnly rather than isDirectOnly, so any code that
	 * calls it by name must use that form.
	 */
	private boolean directOnly = true;

	public GetAssociatedAclsOfDirectoryGroupRequestBean() {

	}

	public ObjectLookupBean getDirectoryGroup() {
		return directoryGroup;
	}

	public void setDirectoryGroup(ObjectLookupBean directoryGroup) {
		this.directoryGroup = directoryGroup;
	}

	public boolean getDirectOnly() {
		return directOnly;
	}

	public void setDirectOnly(boolean directOnly) {
		this.directOnly = directOnly;
	}

}

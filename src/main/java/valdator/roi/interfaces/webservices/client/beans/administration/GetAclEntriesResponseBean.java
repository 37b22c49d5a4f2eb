/*
 * Response bean that carries an array of AccessControlEntryBean on top of BaseResponseBean's
 * fields.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class GetAclEntriesResponseBean extends BaseResponseBean {

	/**
	 * Stays null until setAccessControlEntries is called; the array is stored by reference.
	 */
	private AccessControlEntryBean[] accessControlEntries = null;

	public GetAclEntriesResponseBean() {

	}

	public AccessControlEntryBean[] getAccessControlEntries() {
		return accessControlEntries;
	}

	public void setAccessControlEntries(AccessControlEntryBean[] accessControlEntries) {
		this.accessControlEntries = accessControlEntries;
	}

}

/*
 * Request bean that names a group lookup and the member lookups to add to it, on top of what
 * BaseRequestBean already holds.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class AddToGroupRequestBean extends BaseRequestBean {

	/**
	 * Holds the caller's array reference itself; the setter does not copy it.
	 */
	private ObjectLookupBean[] members = null;
	private ObjectLookupBean group = null;

	public AddToGroupRequestBean() {

	}

	public ObjectLookupBean[] getMembers() {
		return members;
	}

	public void setMembers(ObjectLookupBean[] members) {
		this.members = members;
	}

	public ObjectLookupBean getGroup() {
		return group;
	}

	public void setGroup(ObjectLookupBean group) {
		this.group = group;
	}

}

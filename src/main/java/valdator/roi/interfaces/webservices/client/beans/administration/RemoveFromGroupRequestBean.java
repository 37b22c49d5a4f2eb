/*
 * Request bean that names a group lookup and the member lookups to take out of it. It has the same
 * shape as AddToGroupRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class RemoveFromGroupRequestBean extends BaseRequestBean {

	/**
	 * Null until setMembers is called; the setter keeps the caller's array rather than a copy.
	 */
	private ObjectLookupBean[] members = null;
	private ObjectLookupBean group = null;

	public RemoveFromGroupRequestBean() {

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

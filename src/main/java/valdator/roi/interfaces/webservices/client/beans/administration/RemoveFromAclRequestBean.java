/*
 * Request bean that names an ACL lookup and the member lookups to take out of it, on top of
 * BaseRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class RemoveFromAclRequestBean extends BaseRequestBean {

	/**
	 * Members are plain ObjectLookupBeans, not AccessControlEntryBeans as in AddToAclRequestBean.
	 * The array is stored as given.
	 */
	private ObjectLookupBean[] members = null;
	private ObjectLookupBean acl = null;

	public RemoveFromAclRequestBean() {

	}

	public ObjectLookupBean[] getMembers() {
		return members;
	}

	public void setMembers(ObjectLookupBean[] members) {
		this.members = members;
	}

	public ObjectLookupBean getAcl() {
		return acl;
	}

	public void setAcl(ObjectLookupBean acl) {
		this.acl = acl;
	}

}

/*
 * Request bean that pairs an ACL lookup with the access control entries to add to it, on top of
 * the fields inherited from BaseRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class AddToAclRequestBean extends BaseRequestBean {

	/**
	 * The setter stores the caller's array reference as given, so later changes to that array show
	 * through the getter.
	 */
	private AccessControlEntryBean[] accessControlEntries = null;
	private ObjectLookupBean acl = null;

	public AddToAclRequestBean() {

	}

	public ObjectLookupBean getAcl() {
		return acl;
	}

	public void setAcl(ObjectLookupBean acl) {
		this.acl = acl;
	}

	public AccessControlEntryBean[] getAccessControlEntries() {
		return accessControlEntries;
	}

	public void setAccessControlEntries(AccessControlEntryBean[] accessControlEntries) {
		this.accessControlEntries = accessControlEntries;
	}

}

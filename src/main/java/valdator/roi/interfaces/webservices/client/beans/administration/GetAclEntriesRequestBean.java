/*
 * Request bean that names the ACL, through an ObjectLookupBean, whose entries are wanted. It
 * extends BaseItemsRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetAclEntriesRequestBean extends BaseItemsRequestBean {

	private ObjectLookupBean acl = null;

	public GetAclEntriesRequestBean() {

	}

	public ObjectLookupBean getAcl() {
		return acl;
	}

	public void setAcl(ObjectLookupBean acl) {
		this.acl = acl;
	}

}

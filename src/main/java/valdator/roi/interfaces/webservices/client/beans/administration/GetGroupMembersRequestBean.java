/*
 * Request bean holding the group lookup whose members are asked for. It extends
 * BaseItemsRequestBean and adds only that field.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetGroupMembersRequestBean extends BaseItemsRequestBean {

	private ObjectLookupBean group = null;

	public GetGroupMembersRequestBean() {

	}

	public ObjectLookupBean getGroup() {
		return group;
	}

	public void setGroup(ObjectLookupBean group) {
		this.group = group;
	}

}

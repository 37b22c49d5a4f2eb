/*
 * Request bean holding the directory user lookup whose associated ACLs are asked for. It extends
 * BaseItemsRequestBean and adds only that one field.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetAssociatedAclsOfDirectoryUserRequestBean extends BaseItemsRequestBean {

	private ObjectLookupBean directoryUser = null;

	public GetAssociatedAclsOfDirectoryUserRequestBean() {

	}

	public ObjectLookupBean getDirectoryUser() {
		return directoryUser;
	}

	public void setDirectoryUser(ObjectLookupBean directoryUser) {
		this.directoryUser = directoryUser;
	}

}

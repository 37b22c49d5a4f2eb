/*
 * Request bean for deleting a user. It extends BaseItemsRequestBean and holds the user lookup, a
 * home-folder flag and an owning-user lookup.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class DeleteUserRequestBean extends BaseItemsRequestBean {

	private ObjectLookupBean user = null;
	/**
	 * Starts as true, so a request whose caller never calls setDeleteHomeFolder carries true for
	 * this flag.
	 */
	private boolean deleteHomeFolder = true;
	/**
	 * Starts null, like the user lookup, until its setter is called.
	 */
	private ObjectLookupBean owningUser = null;

	public DeleteUserRequestBean() {

	}

	public ObjectLookupBean getUser() {
		return user;
	}

	public void setUser(ObjectLookupBean user) {
		this.user = user;
	}

	public boolean isDeleteHomeFolder() {
		return deleteHomeFolder;
	}

	public void setDeleteHomeFolder(boolean deleteHomeFolder) {
		this.deleteHomeFolder = deleteHomeFolder;
	}

	public ObjectLookupBean getOwningUser() {
		return owningUser;
	}

	public void setOwningUser(ObjectLookupBean owningUser) {
		this.owningUser = owningUser;
	}

}

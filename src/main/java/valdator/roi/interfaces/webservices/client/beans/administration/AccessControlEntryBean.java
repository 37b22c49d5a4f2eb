/*
 * Serializable value holder for one access control entry: a member identified by an
 * ObjectLookupBean, a permission bundle string and a mode string.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

import java.io.Serializable;

/**
 * Each field starts null and changes only through its setter. AddToAclRequestBean sends arrays of
 * this type and GetAclEntriesResponseBean returns them.
 */
public class AccessControlEntryBean implements Serializable {

	private ObjectLookupBean member = null;
	private String permissionBundle = null;
	private String mode = null;

	public AccessControlEntryBean() {

	}

	public ObjectLookupBean getMember() {
		return member;
	}

	public void setMember(ObjectLookupBean member) {
		this.member = member;
	}

	public String getPermissionBundle() {
		return permissionBundle;
	}

	public void setPermissionBundle(String permissionBundle) {
		this.permissionBundle = permissionBundle;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}

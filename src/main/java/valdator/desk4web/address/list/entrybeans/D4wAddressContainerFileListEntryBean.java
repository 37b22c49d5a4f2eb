/*
 * Carries a list entry for an address container. The superclass keeps the wrapped object, and this
 * class adds a person and that person's address data beside it. The constructor only hands the
 * object to the superclass, so both extra fields stay null until their setters are called.
 */
package valdator.desk4web.address.list.entrybeans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressContainerFileListEntryBean extends DefaultEntryBean {
	private D4wAddressPersonClientBean addressPerson = null;

	private D4wAddressDataClientBean addressData = null;

	public D4wAddressContainerFileListEntryBean(Object object) {
		super(object);
	}

	public D4wAddressPersonClientBean getAddressPerson() {
		return addressPerson;
	}

	public void setAddressPerson(D4wAddressPersonClientBean addressPerson) {
		this.addressPerson = addressPerson;
	}

	public D4wAddressDataClientBean getAddressData() {
		return addressData;
	}

	public void setAddressData(D4wAddressDataClientBean addressData) {
		this.addressData = addressData;
	}
}

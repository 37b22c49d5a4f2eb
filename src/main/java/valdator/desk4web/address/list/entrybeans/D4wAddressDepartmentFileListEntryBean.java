/*
 * Carries a list entry for an address department. The superclass keeps the wrapped object, and the
 * address data field stays null until its setter is called.
 */
package valdator.desk4web.address.list.entrybeans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressDepartmentFileListEntryBean extends DefaultEntryBean {
	private D4wAddressDataClientBean addressData = null;

	public D4wAddressDepartmentFileListEntryBean(Object object) {
		super(object);
	}

	public D4wAddressDataClientBean getAddressData() {
		return addressData;
	}

	public void setAddressData(D4wAddressDataClientBean addressData) {
		this.addressData = addressData;
	}

}

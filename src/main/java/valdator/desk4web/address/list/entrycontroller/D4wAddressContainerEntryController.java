/*
 * Builds the list entry for an address container. The entry is named after the container's person,
 * while the date and id come from the container itself.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressContainerEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressContainerEntryController implements ListEntryControllerInterface {

	/**
	 * An object of another type fails the cast with a ClassCastException. If the container returns
	 * a null person, the name step throws a NullPointerException. Neither is caught here, so both
	 * leave through the throws clause.
	 */
	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wContainerClientBean) to "fill"
		D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) object;
		D4wAddressContainerEntryBean entryBean = new D4wAddressContainerEntryBean(
				object);

		// set the most important attributes

		// TODO refine name
		D4wAddressPersonClientBean addressPerson = containerObject.getD4wAddressPerson();
		entryBean.setName(addressPerson.getFullName());
		
		entryBean.setDate(containerObject.getLastModifyDate());
		entryBean.setId(containerObject.getId() + "");
		return entryBean;
	}
}

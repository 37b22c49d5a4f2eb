/*
 * Builds the file-list entry for an address container. The name is the full name of the
 * container's person, and the date and id come from the container.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressContainerFileListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressContainerFileListEntryController implements
		ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wContainerClientBean) to "fill"
		D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) object;
		D4wAddressContainerFileListEntryBean entryBean = new D4wAddressContainerFileListEntryBean(
				object);

		// set the most important attributes

		// TODO refine name
		D4wAddressPersonClientBean addressPerson = containerObject
				.getD4wAddressPerson();
		// The person is only read for the name. The entry bean's own person and address data
		// fields are not set by this method. A failed cast or a null person is not caught and
		// propagates to the caller.
		entryBean.setName(addressPerson.getFullName());

		entryBean.setDate(containerObject.getLastModifyDate());
		entryBean.setId(containerObject.getId() + "");
		return entryBean;
	}
}

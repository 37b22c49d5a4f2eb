/*
 * Builds the list entry for an address book. The passed object is cast to the address book client
 * bean, and its name, last modify date and id are copied onto a new address book entry bean that
 * wraps the same object.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressBookEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressBookEntryController implements
		ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wAddressBookClientBean) to "fill"
		D4wAddressBookClientBean addressBookObject = (D4wAddressBookClientBean)object;
		// create a new D4wAddressBookEntryBean
		D4wAddressBookEntryBean entryBean = new D4wAddressBookEntryBean(object);

		// set the most important attributes
		entryBean.setName(addressBookObject.getName());

		entryBean.setDate(addressBookObject.getLastModifyDate());
		// Concatenating with an empty string turns the id into its string form.
		entryBean.setId(addressBookObject.getId() + "");

		return entryBean;
	}
}

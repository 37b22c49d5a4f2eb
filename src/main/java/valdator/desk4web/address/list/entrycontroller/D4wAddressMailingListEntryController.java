/*
 * Builds the list entry for a mailing list. Its name, last modify date and id are copied onto a
 * new mailing list entry bean that wraps the same object.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressMailingListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressMailingListEntryController implements
		ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wAddressMailingListClientBean) to "fill"
		D4wAddressMailingListClientBean mailingListObject = (D4wAddressMailingListClientBean)object;
		// create a new D4wAddressMailingListEntryBean
		D4wAddressMailingListEntryBean entryBean = new D4wAddressMailingListEntryBean(object);

		// set the most important attributes
		// TODO refine name
		entryBean.setName(mailingListObject.getName());
		
		entryBean.setDate(mailingListObject.getLastModifyDate());
		// The id becomes a string through concatenation with an empty string. An object that is
		// not a mailing list client bean fails the cast, and that exception is not caught.
		entryBean.setId(mailingListObject.getId() + "");

		return entryBean;
	}
}

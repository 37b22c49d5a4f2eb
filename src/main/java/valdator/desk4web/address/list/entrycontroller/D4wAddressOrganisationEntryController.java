/*
 * Builds the list entry for an address organisation. Its name, last modify date and id are copied
 * onto a new organisation entry bean that wraps the same object.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressOrganisationEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressOrganisationEntryController implements
		ListEntryControllerInterface {

	/**
	 * Any object that is not an organisation client bean fails the cast with a ClassCastException,
	 * which this method does not catch.
	 */
	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wAddressOrganisationClientBean) to "fill"
		D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean)object;
		// create a new D4wAddressOrganisationEntryBean
		D4wAddressOrganisationEntryBean entryBean = new D4wAddressOrganisationEntryBean(object);

		// set the most important attributes
		
		// TODO: Appropriate name
		entryBean.setName(organisationObject.getName());
		
		entryBean.setDate(organisationObject.getLastModifyDate());
		// The id is kept in its string form.
		entryBean.setId(organisationObject.getId() + "");

		return entryBean;
	}
}

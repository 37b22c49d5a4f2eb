/*
 * Builds the file-list entry for an address organisation. The name, last modify date and id are
 * copied onto a new organisation file-list entry bean that wraps the same object.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressOrganisationFileListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressOrganisationFileListEntryController implements
		ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wAddressOrganisationClientBean) to "fill"
		D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) object;
		// create a new D4wAddressOrganisationFileListEntryBean
		D4wAddressOrganisationFileListEntryBean entryBean = new D4wAddressOrganisationFileListEntryBean(
				object);

		// set the most important attributes

		// TODO: Appropriate name
		entryBean.setName(organisationObject.getName());

		entryBean.setDate(organisationObject.getLastModifyDate());
		// Only these three generic values are filled. The bean's address data field is not set by
		// this method, and the id is stored in its string form through concatenation with an empty
		// string.
		entryBean.setId(organisationObject.getId() + "");

		return entryBean;
	}
}

/*
 * Builds the export-list entry for an address organisation. Only the name and id are set, on the
 * same generic export entry bean used for departments.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressExportEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class ExportListD4wAddressOrganisationEntryController implements
		ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wAddressOrganisationClientBean) to "fill"
		D4wAddressOrganisationClientBean organisationObject = (D4wAddressOrganisationClientBean) object;
		// create a new D4wAddressExportEntryBean
		D4wAddressExportEntryBean entryBean = new D4wAddressExportEntryBean(object);

		// set the most important attributes
		entryBean.setName(organisationObject.getName());
		// Unlike the other entry controllers, no date is set here. The id is turned into a string
		// by concatenation with an empty string.
		entryBean.setId(organisationObject.getId() + "");

		return entryBean;
	}
}

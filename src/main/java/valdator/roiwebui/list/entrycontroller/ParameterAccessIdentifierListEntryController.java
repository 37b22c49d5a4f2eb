/*
 * Builds a list row for a parameter access identifier from its name, last-modify date, id text and
 * description.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.ParameterAccessIdentifierEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class ParameterAccessIdentifierListEntryController
		implements ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;
		ParameterAccessIdentifierEntryBean entryBean = new ParameterAccessIdentifierEntryBean(object);

		entryBean.setName(	globalObjectBean.getName());
		entryBean.setDate(globalObjectBean.getLastModifyDate());
		entryBean.setId("" + globalObjectBean.getId());

		// Only the description is null-checked here; the name is passed on as the object returns
		// it.
		String description = globalObjectBean.getDescription();
		// A null description is replaced by an empty string, so setDescription always receives a
		// non-null value.
		if (description == null) {
			description = "";
		}

		entryBean.setDescription(description);
		return entryBean;
	}
}

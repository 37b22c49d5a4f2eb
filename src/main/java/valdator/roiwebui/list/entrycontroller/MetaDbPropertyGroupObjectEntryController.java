/*
 * Builds a MetaDbPropertyGroupObjectEntryBean row from the object's name, last-modify date and id
 * as text.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.MetaDbPropertyGroupObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class MetaDbPropertyGroupObjectEntryController
		implements ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// The cast runs first, so a wrong type throws before any entry bean is created.
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		MetaDbPropertyGroupObjectEntryBean entryBean = new MetaDbPropertyGroupObjectEntryBean(object);
		entryBean.setName(globalObjectBean.getName());
		entryBean.setDate(globalObjectBean.getLastModifyDate());
		// The numeric id is stored only as its decimal text.
		entryBean.setId("" + globalObjectBean.getId());

		return entryBean;
	}
}

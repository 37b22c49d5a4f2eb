/*
 * Builds a list row for an access-control-list object from its name, creation date and id, and
 * puts the row in sort group 2.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.AccessControlListObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class AccessControlListObjectEntryController
		implements ListEntryControllerInterface {


	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		AccessControlListObjectEntryBean entryBean = new AccessControlListObjectEntryBean(object);
		entryBean.setName(	globalObjectBean.getName());
		entryBean.setDate(globalObjectBean.getCreateDate());
		// The id becomes a string by concatenation, so an id of 42 becomes "42".
		entryBean.setId("" + globalObjectBean.getId());

		// Directory group rows use this same sort group 2.
		entryBean.setSortGroup(2);
		return entryBean;
	}
}

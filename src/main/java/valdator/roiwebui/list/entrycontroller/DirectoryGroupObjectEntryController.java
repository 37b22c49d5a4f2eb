/*
 * Builds a list row for a directory group from its name, creation date and id text, and places the
 * row in sort group 2.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.DirectoryGroupObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class DirectoryGroupObjectEntryController
		implements ListEntryControllerInterface {


	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		DirectoryGroupObjectEntryBean entryBean = new DirectoryGroupObjectEntryBean(object);
		entryBean.setName(	globalObjectBean.getName());
		// Uses the creation date, not the last-modify date that the directory user controller
		// shows.
		entryBean.setDate(globalObjectBean.getCreateDate());
		entryBean.setId("" + globalObjectBean.getId());

		// Access-control-list rows share this sort group 2.
		entryBean.setSortGroup(2);
		return entryBean;
	}
}

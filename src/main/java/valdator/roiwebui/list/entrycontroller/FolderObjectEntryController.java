/*
 * Builds a list row for a folder object from its name, last-modify date and id text.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.FolderObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class FolderObjectEntryController
		implements ListEntryControllerInterface {


	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		FolderObjectEntryBean entryBean = new FolderObjectEntryBean(object);
		entryBean.setName(	globalObjectBean.getName());
		entryBean.setDate(globalObjectBean.getLastModifyDate());
		// This method sets no folder flag and no sort group; it fills only name, date and id.
		entryBean.setId("" + globalObjectBean.getId());

		return entryBean;
	}
}

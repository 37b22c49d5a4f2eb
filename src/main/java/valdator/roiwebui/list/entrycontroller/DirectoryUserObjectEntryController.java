/*
 * Builds a list row for a directory user from its name, last-modify date and id as text. The sort
 * group is left at whatever the entry bean starts with.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.DirectoryUserObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class DirectoryUserObjectEntryController
		implements ListEntryControllerInterface {


	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		DirectoryUserObjectEntryBean entryBean = new DirectoryUserObjectEntryBean(object);
		entryBean.setName(	globalObjectBean.getName());
		// Shows the last change time, whereas the directory group controller shows the creation
		// date.
		entryBean.setDate(globalObjectBean.getLastModifyDate());
		entryBean.setId("" + globalObjectBean.getId());

		return entryBean;
	}
}

/*
 * Builds a list row for a mail object from its name, creation date and id as text.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.MailObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class MailObjectEntryController
		implements ListEntryControllerInterface {


	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		MailObjectEntryBean entryBean = new MailObjectEntryBean(object);
		entryBean.setName(	globalObjectBean.getName());
		// Mail rows show the creation date, whereas file and folder rows show the last-modify
		// date.
		entryBean.setDate(globalObjectBean.getCreateDate());
		entryBean.setId("" + globalObjectBean.getId());

		return entryBean;
	}
}

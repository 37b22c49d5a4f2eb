/*
 * Maps an attachment object to a list row that holds only its name and its id as a string. Unlike
 * most controllers here, it sets no date.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.AttachmentEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class AttachmentEntryController
		implements ListEntryControllerInterface {
	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// An argument that is not a GlobalObjectClientBean fails at this cast, before any row is
		// made.
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		AttachmentEntryBean entryBean = new AttachmentEntryBean(object);
		entryBean.setName(	globalObjectBean.getName());
		entryBean.setId("" + globalObjectBean.getId());
		return entryBean;
	}
}

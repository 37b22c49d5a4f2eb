/*
 * Builds a list row for a mail attachment from a display name that WebHelper derives from the
 * object and the current web context, plus its id as text. No date is set.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.entrybeans.MailAttachmentEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class MailAttachmentEntryController
		implements ListEntryControllerInterface {
	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		WebHelper webHelper = new WebHelper();
		GlobalObjectClientBean globalObjectBean = (GlobalObjectClientBean) object;

		MailAttachmentEntryBean entryBean = new MailAttachmentEntryBean(object);
		// Unlike the plain attachment controller, this does not use the raw object name directly.
		entryBean.setName(webHelper.getObjectDisplayName(webContext, globalObjectBean));
		entryBean.setId("" + globalObjectBean.getId());
		return entryBean;
	}
}

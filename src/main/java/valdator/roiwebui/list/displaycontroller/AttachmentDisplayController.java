/*
 * Fills an attachment row: after the shared base fill it sets the display name, the size in
 * kilobytes and the file flag, each read from the object held in the row bean. Each helper catches
 * its own exception and writes a fallback value instead of throwing.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.entrybeans.AttachmentEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class AttachmentDisplayController extends DefaultDisplayController {

	public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) throws Exception {
		super.fillEntryBean(webContext, listEntryBean);
		this.fillName();
		this.fillSize();
		this.fillIsFile();
	}
	
	/**
	 * Overrides the inherited name fill without its name-filled check, so the display name is
	 * fetched again on every call. Any failure stores an empty name.
	 */
	public synchronized void fillName() {
		try {
			GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
			WebHelper webHelper = new WebHelper();
			String name = webHelper.getObjectDisplayName(listEntryBean.getWebContext(), globalObject);
			listEntryBean.setName(name);
		} catch (Exception e) {
			listEntryBean.setName("");
		}	
	}

	public synchronized void fillSize() {
		AttachmentEntryBean entryBean = (AttachmentEntryBean) listEntryBean;
		// A size of -1 means not yet loaded. The size is stored as whole kilobytes by integer
		// division: 2047 bytes gives 1, and anything under 1024 bytes gives 0.
		if (entryBean.getSize() == -1L) {
			try {
				FileObjectClientBean fileObject = (FileObjectClientBean) entryBean.getObject();
				entryBean.setSize(fileObject.getContentSize() / 1024L);
			} catch (Exception e) {
				entryBean.setSize(0L);
			}
		}
	}
	
	public synchronized void fillIsFile() {
		AttachmentEntryBean entryBean = (AttachmentEntryBean) listEntryBean;
		try {
			GlobalObjectClientBean fileObject = (GlobalObjectClientBean) entryBean.getObject();
			// The file flag comes from the object's own session controller.
			entryBean.setIsFile(fileObject.getSessionController().isFile(fileObject));
		} catch (Exception e) {
			entryBean.setSize(0L);
		}
	}
	
}

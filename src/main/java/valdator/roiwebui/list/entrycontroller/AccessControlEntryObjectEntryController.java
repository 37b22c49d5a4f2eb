/*
 * Turns a list object into an access-control entry row whose only value is the object's id as
 * text. No name, date or sort group is set here.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class AccessControlEntryObjectEntryController
		implements ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// The cast is unchecked, so an object that is not a SuperObjectClientBean throws
		// ClassCastException to the caller.
		SuperObjectClientBean superObjectBean = (SuperObjectClientBean) object;

		AccessControlEntryObjectEntryBean entryBean = new AccessControlEntryObjectEntryBean(object);
		entryBean.setId("" + superObjectBean.getId());
		return entryBean;
	}
}

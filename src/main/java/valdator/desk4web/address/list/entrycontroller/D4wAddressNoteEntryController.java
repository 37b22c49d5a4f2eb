/*
 * Builds a note's list entry from any GlobalObjectClientBean, because the cast targets that
 * general type rather than a note-specific bean. The name, last modify date and id are copied onto
 * a new note entry bean.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.list.entrybeans.D4wAddressNoteEntryBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressNoteEntryController implements
		ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (GlobalObjectClientBean) to "fill"
		GlobalObjectClientBean globalObject = (GlobalObjectClientBean) object;
		// create a new D4wAddressNoteEntryBean
		D4wAddressNoteEntryBean entryBean = new D4wAddressNoteEntryBean(object);

		// set the most important attributes
		entryBean.setName(globalObject.getName());
		entryBean.setDate(globalObject.getLastModifyDate());
		// The id is stored in its string form through concatenation with an empty string.
		entryBean.setId(globalObject.getId() + "");

		return entryBean;
	}
}

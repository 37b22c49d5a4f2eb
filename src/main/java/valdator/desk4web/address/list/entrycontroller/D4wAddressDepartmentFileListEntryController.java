/*
 * Builds the file-list entry for an address department. The name, last modify date and id are
 * copied onto a new department file-list entry bean.
 */
package valdator.desk4web.address.list.entrycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressDepartmentFileListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wAddressDepartmentFileListEntryController implements
		ListEntryControllerInterface {

	public ListEntryBean fillEntryBean(WebContext webContext, Object object)
			throws Exception {
		// get the object (D4wAddressDepartmentClientBean) to "fill"
		D4wAddressDepartmentClientBean departmentObject = (D4wAddressDepartmentClientBean) object;
		// create a new D4wAddressDepartmentFileListEntryBean
		D4wAddressDepartmentFileListEntryBean entryBean = new D4wAddressDepartmentFileListEntryBean(
				object);

		// set the most important attributes

		// TODO refine name
		entryBean.setName(departmentObject.getName());

		// Only name, date and id are filled. The bean's address data field is left unset by this
		// method, and the id is stored in its string form.
		entryBean.setDate(departmentObject.getLastModifyDate());
		entryBean.setId(departmentObject.getId() + "");

		return entryBean;
	}
}

/*
 * Builds a list row for a mail filter whose name starts with its zero-padded sort order, followed
 * by the filter name. The row also gets the filter's creation date and id.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roiwebui.list.entrybeans.MailFilterEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class MailFilterListEntryController
		implements ListEntryControllerInterface {
	

	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception
	{
		MailFilterObjectClientBean mailFilter = (MailFilterObjectClientBean) object;
		
		MailFilterEntryBean filterBean = new MailFilterEntryBean(object);
		
		String sortOrder = "" + mailFilter.getSortorder();
		// Left-pads the sort order with zeros to ten characters, so 42 becomes "0000000042". Text
		// already ten or more characters long gives zerosToAdd of zero or less and is left as is.
		int zerosToAdd = 10 - sortOrder.length();
		for(int i = 0;i < zerosToAdd;i++)
		{
			sortOrder = "0" + sortOrder;
		}
		
		// The name comes out as, for example, "ZZZZZ0000000042_Spam".
		filterBean.setName("ZZZZZ" + sortOrder + "_" +mailFilter.getName());
		filterBean.setDate(mailFilter.getCreateDate());
		filterBean.setId("" + mailFilter.getId());
		
		return filterBean;
	}
}

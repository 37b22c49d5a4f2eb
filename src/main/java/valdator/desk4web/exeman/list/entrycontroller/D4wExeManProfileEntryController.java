/*
 * Builds a new file-list row for a profile object, copying its name, last-modify date and id; the
 * display controller later replaces that name with a display name. An object of any other type
 * fails the cast with a ClassCastException.
 */
package valdator.desk4web.exeman.list.entrycontroller;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.desk4web.exeman.list.entrybeans.D4wExeManProfileEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wExeManProfileEntryController implements ListEntryControllerInterface
{
	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception
	{
		D4wExeManProfileClientBean exeManProfileObject = (D4wExeManProfileClientBean) object;
		D4wExeManProfileEntryBean entryBean = new D4wExeManProfileEntryBean(object);
		
		// Eigenschaften holen
		entryBean.setName(exeManProfileObject.getName());
		entryBean.setDate(exeManProfileObject.getLastModifyDate());
		// The id is stored as text through string concatenation, so 7 becomes "7".
		entryBean.setId("" + exeManProfileObject.getId());
		
		return entryBean;	
	}
	
}

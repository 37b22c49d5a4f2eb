/*
 * Builds a new file-list row for an extension object, copying its extension, last-modify date and
 * id so the list can show them before the display controller fills in the rest. An object of any
 * other type fails the cast with a ClassCastException.
 */
package valdator.desk4web.exeman.list.entrycontroller;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManExtensionClientBean;
import valdator.desk4web.exeman.list.entrybeans.D4wExeManExtensionEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wExeManExtensionEntryController implements ListEntryControllerInterface
{
	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception
	{
		D4wExeManExtensionClientBean exeManExtensionObject = (D4wExeManExtensionClientBean)object;
		D4wExeManExtensionEntryBean entryBean = new D4wExeManExtensionEntryBean(object);
		
		// Eigenschaften holen
		entryBean.setExtension(exeManExtensionObject.getExtension());
		entryBean.setDate(exeManExtensionObject.getLastModifyDate());
		// String concatenation turns the id into text, so 42 becomes "42".
		entryBean.setId("" + exeManExtensionObject.getId());
		
		return entryBean;	
	}
	
}

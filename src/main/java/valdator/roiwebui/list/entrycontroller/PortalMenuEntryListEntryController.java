/*
 * Builds a list row for a portal menu entry. Its name is built from the zero-padded sort order in
 * the same way as the mail filter controller, and the row also gets the entry's creation date and
 * id.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roiwebui.ejb.client.beans.PortalMenuEntryClientBean;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class PortalMenuEntryListEntryController
		implements ListEntryControllerInterface {


	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception
	{
		PortalMenuEntryClientBean portalMenuEntry = (PortalMenuEntryClientBean) object;

		PortalMenuEntryEntryBean portalMenuEntryEntryBean = new PortalMenuEntryEntryBean(object);

		String sortOrder = "" + portalMenuEntry.getSortorder();
		// Pads with leading zeros to ten characters, so sort order 3 gives "0000000003". If the
		// text is already ten characters or longer, zerosToAdd is zero or negative and nothing is
		// added.
		int zerosToAdd = 10 - sortOrder.length();
		for(int i = 0;i < zerosToAdd;i++)
		{
			sortOrder = "0" + sortOrder;
		}

		// The name comes out like "ZZZZZ0000000003_Home", with the padded order placed ahead of
		// the entry's own name.
		portalMenuEntryEntryBean.setName("ZZZZZ" + sortOrder + "_" +portalMenuEntry.getName());
		portalMenuEntryEntryBean.setDate(portalMenuEntry.getCreateDate());
		portalMenuEntryEntryBean.setId("" + portalMenuEntry.getId());

		return portalMenuEntryEntryBean;
	}
}

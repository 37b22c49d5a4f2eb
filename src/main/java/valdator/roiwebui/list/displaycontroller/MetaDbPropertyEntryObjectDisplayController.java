/*
 * Fills a list entry for one property entry the way a file is filled, then adds a short preview of
 * the entry's text form, prepared for HTML display.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roiwebui.list.entrybeans.MetaDbPropertyEntryObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class MetaDbPropertyEntryObjectDisplayController extends FileObjectDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
		fillValue();
	} // fillEntryBean
	
	public synchronized void fillValue() {
		MetaDbPropertyEntryObjectEntryBean entryBean = (MetaDbPropertyEntryObjectEntryBean) listEntryBean;
		// A non-null value means the preview was already built, so it is not built again.
		if (entryBean.getValue() == null) {
			try {
				MetaDbPropertyEntryObjectClientBean entryObject = (MetaDbPropertyEntryObjectClientBean) entryBean.getObject();
				String s = entryObject.toString();
				 // Auf 200 Zeichen begrenzen
					if (s.length() > 200) {
						// A 250-character text keeps its first 200 characters and gets a newline
						// plus three dots, and that newline later becomes a line break.
						s = s.substring(0, 200);
						s = s + "\n...";
					}
				StringUtils stringUtils = new StringUtils();
        // Angle brackets are escaped before newlines become <br>, because the other order would
        // escape the inserted tags too.
        s = stringUtils.strReplace(s, "<", "&lt;");
        s = stringUtils.strReplace(s, ">", "&gt;");
        s = stringUtils.strReplace(s, "\n", "<br>");
				entryBean.setValue(s);
			} catch (Exception exception) {
				entryBean.setSize(0);
			}
		}
	} // fillValue
	
} // MetaDbPropertyEntryObjectDisplayController

/*
 * Fills a note's list entry with its subject and author after the default controller has done its
 * part. Each value is left alone when already set and written as "" when its lookup throws.
 */
package valdator.desk4web.address.list.displaycontroller;

import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBean;
import valdator.desk4web.address.list.entrybeans.D4wAddressNoteEntryBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Diese Klasse kann dazu benutzt werden, um die Ausgabe in der Liste zu
 * steuern.
 */
public class D4wAddressNoteDisplayController extends DefaultDisplayController {

	public void fillEntryBean(WebContext webContext,ListEntryBean listEntryBean)
	throws Exception {
		// Kept in the inherited field so fillAuthor can pass it to getFullNameFromLastModifier.
		this.webContext = webContext;
		super.fillEntryBean(webContext, listEntryBean);
		// Subject and author are filled only after super.fillEntryBean returns.
		fillSubject();
		fillAuthor();
	}

	/**
	 * set the subject if not set
	 */
	public synchronized void fillSubject() {

		// Relies on the inherited listEntryBean being a note entry; any other entry type throws
		// ClassCastException outside the try.
		D4wAddressNoteEntryBean d4wAddressNoteEntryBean = (D4wAddressNoteEntryBean) listEntryBean;

		if (d4wAddressNoteEntryBean.getSubject() == null) {
			try {
				D4wAddressNoteClientBean d4wAddressNoteObject = (D4wAddressNoteClientBean) d4wAddressNoteEntryBean.getObject();
				d4wAddressNoteEntryBean.setSubject(d4wAddressNoteObject.getSubject());
			}
			catch (Exception e) {
				d4wAddressNoteEntryBean.setSubject("");
			}
		}
	} // end of fillSubject

	/**
	 * set the author if not set
	 */
	public synchronized void fillAuthor() {

		D4wAddressNoteEntryBean d4wAddressNoteEntryBean = (D4wAddressNoteEntryBean) listEntryBean;

		if (d4wAddressNoteEntryBean.getAuthor() == null) {
			try {
				D4wAddressNoteClientBean d4wAddressNoteObject = (D4wAddressNoteClientBean) d4wAddressNoteEntryBean.getObject();
				RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
				// The author shown is the name getFullNameFromLastModifier returns for the note
				// object.
				d4wAddressNoteEntryBean.setAuthor(webUIHelper.getFullNameFromLastModifier(webContext, d4wAddressNoteObject));
			}
			catch (Exception e) {
				d4wAddressNoteEntryBean.setAuthor("");
			}
		}
	} // end of fillAuthor

}

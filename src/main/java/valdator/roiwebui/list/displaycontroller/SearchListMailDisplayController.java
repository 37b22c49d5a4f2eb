/*
 * Shows a mail found by a search as a list entry. Its steps run after the search controller's
 * filling: error mails get their icon and the edit action, an attachment flag is stored as a
 * string attribute, and the name is set from the subject. The HTML-encoded sender and first
 * recipient are also stored as attributes, and the date is set to the creation date. The address
 * methods skip work when their attribute is already set.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class SearchListMailDisplayController extends SearchListDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		// The parent's fillEntryBean calls fillName through dynamic dispatch, so this class's
		// fillName already runs once there and runs again below.
		super.fillEntryBean(webContext, entryBean);
		fillSymbol();
		GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean.getObject();
		MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
		// The flag is stored as the text true or false, not as a Boolean object.
		listEntryBean.setAttribute("attachment", new Boolean(mailObject.hasAttachments()).toString());
		fillName();
		fillFromAddress();
		fillToAddress();
		fillDate();
	} // fillEntryBean

	/**
	 * Only mails with status error are changed. The icon is replaced when the resources have one,
	 * and the edit action is set even when no icon is found. A null status or an object of another
	 * type throws inside the try and leaves the entry unchanged.
	 */
	public synchronized void fillSymbol() {
		try {
			GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
			MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
			WebResourcesProperties wrp = WebResourcesProperties.getInstance();
			if (mailObject.getMailStatus().equals("error")) {
				String smallIcon = wrp.getSmallIcon(mailObject, "error".toUpperCase());
				if (smallIcon != null) {
					listEntryBean.setSymbol(smallIcon);
				}
				listEntryBean.setWebAction("parameter.maildraftsarea.Edit");
			}
		} catch (Exception exception) {
		}
	} // fillSymbol()

	public synchronized void fillName() {
		try {
			GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
			MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
			WebResourcesProperties wrp = WebResourcesProperties.getInstance();
			// The localized no-subject text is the default, and a non-null, non-empty subject
			// replaces it. A 60-character subject shows its first 50 characters followed by three
			// dots, 53 characters in all.
			String subject = wrp.getText(listEntryBean.getWebContext().getLocale(),"VALDATOR.ROIWEBUI.MAILLIST.MAILENTRY.NoSubject");
			if ((mailObject.getSubject() != null) && (!mailObject.getSubject().equals(""))) {
				subject = mailObject.getSubject();
			}
			if (subject.length() > 50) {
				subject = subject.substring(0, 50) + "...";
			}
			listEntryBean.setName(subject);
		}
		catch (Exception exception) {
			listEntryBean.setName("");
		}
	} // fillName()

	public synchronized void fillFromAddress() {
		GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();

		// A null attribute means it is not filled yet. A failure stores an empty string, so a
		// failed lookup is not tried again.
		if (listEntryBean.getAttribute("fromAddress") == null) {
			try {
				MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
				StringUtils stringUtils = new StringUtils();
				String[] fromAddresses = mailObject.getFromAddress();
				String fromAddress = "-";
				// A null or empty sender array shows a dash instead.
				if (fromAddresses != null && fromAddresses.length > 0) {
					fromAddress = fromAddresses[0];
				}
				fromAddress = stringUtils.encodeHtml(fromAddress);
				listEntryBean.setAttribute("fromAddress", fromAddress);
			} catch (Exception exception) {
				listEntryBean.setAttribute("fromAddress", "");
			}
		}
	} // fillFromAddress()


	public synchronized void fillToAddress() {
		GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();

		if (listEntryBean.getAttribute("toAddress") == null) {
			try {
				MailObjectClientBean mailObject = (MailObjectClientBean) globalObject;
				StringUtils stringUtils = new StringUtils();
				// TO Adresse oder des erste CC, das nicht leer ist, oder des erste BCC, das nicht leer ist...
				if ((mailObject.getToAddress() != null) && (!mailObject.getToAddress()[0].equals(""))) {
					String toAddress = stringUtils.encodeHtml(mailObject.getToAddress()[0]);
					listEntryBean.setAttribute("toAddress", toAddress);
				}
				else if ((mailObject.getCcAddress() != null) && (!mailObject.getCcAddress()[0].equals(""))) {
					String ccAddress = stringUtils.encodeHtml(mailObject.getCcAddress()[0]);
					listEntryBean.setAttribute("toAddress", ccAddress);
				}
				else if ((mailObject.getBccAddress() != null) && (!mailObject.getBccAddress()[0].equals(""))) {
					String bccAddress = stringUtils.encodeHtml(mailObject.getBccAddress()[0]);
					listEntryBean.setAttribute("toAddress", bccAddress);
				}
			} catch (Exception exception) {
				listEntryBean.setAttribute("toAddress", "");
			}
		}
	} // fillToAddress()

	public synchronized void fillDate() {
		try {
			GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
			// A failure clears the date to null.
			listEntryBean.setDate(globalObject.getCreateDate());
		} catch (Exception exception) {
			listEntryBean.setDate(null);
		}
	} // fillDate()
} // SearchListMailDisplayController

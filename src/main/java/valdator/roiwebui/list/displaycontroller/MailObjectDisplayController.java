package valdator.roiwebui.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.MailObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Display controller for mail objects in list views. It fills the attachment flag, error icon,
 * shortened subject and sender column of a MailObjectEntryBean.
 */
public class MailObjectDisplayController extends DefaultDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
		// Works on the inherited listEntryBean, which super.fillEntryBean is expected to have set,
		// not on the entryBean parameter. The casts fail if the object or bean is not of the mail
		// type.
		MailObjectClientBean mailObject = (MailObjectClientBean) listEntryBean.getObject();
		MailObjectEntryBean mailEntryBean = (MailObjectEntryBean) listEntryBean;
		mailEntryBean.setAttachment(mailObject.hasAttachments());
		fillSymbol();
		fillName();
		fillSender();
	} // fillEntryBean

	/**
	 * Only replaces the symbol when the mail status is "error" and an icon exists for it; a draft
	 * (or an unsent mail) is listed as a document that opens for editing. Any
	 * exception, including a null status, leaves the inherited symbol in place.
	 */
	public synchronized void fillSymbol() {
		try {
			MailObjectClientBean mailObject = (MailObjectClientBean) listEntryBean.getObject();

			WebResourcesProperties wrp = WebResourcesProperties.getInstance();
			if (mailObject.getMailStatus().equals("error")) {
				String smallIcon = wrp.getSmallIcon(mailObject, "error".toUpperCase());
				if (smallIcon != null) {
					listEntryBean.setSymbol(smallIcon);
				}
			}
			// a draft, or a mail that could not be sent, is no folder to open: it is edited in the
			// mail mask (parameter.maildraftsarea.Edit), as the mask's save takes both
			if (mailObject.getMailStatus().equals("drafts") || mailObject.getMailStatus().equals("error")) {
				listEntryBean.setIsFolder(false);
				listEntryBean.setWebAction("parameter.maildraftsarea.Edit");
			}
		} catch (Exception exception) {
		}
	} // fillSymbol

	public synchronized void fillName() {
		try {
			MailObjectClientBean mailObject = (MailObjectClientBean) listEntryBean.getObject();
			WebHelper webHelper = new WebHelper();
			String subject = webHelper.getObjectDisplayName(listEntryBean.getWebContext(), mailObject);
			// Subjects longer than 50 characters are cut and marked. For example, a subject of 80
			// characters is shown as its first 50 plus "...", 53 in all.
			if (subject.length() > 50) {
				subject = subject.substring(0, 50) + "...";
			}
			listEntryBean.setName(subject);
		} catch (Exception exception) {
			listEntryBean.setName("");
		}
	} // fillName

	/**
	 * Runs only while the sender is still null, so a bean that already has a sender is left alone.
	 * Any failure sets the sender to "".
	 */
	public synchronized void fillSender() {
		MailObjectEntryBean entryBean = (MailObjectEntryBean) listEntryBean;
		if (entryBean.getSender() == null) {
			try {
				StringUtils stringUtils = new StringUtils();
				MailObjectClientBean mailObject = (MailObjectClientBean) entryBean.getObject();
				// Takes the name of the first parent folder. An object with no parents throws
				// here, and the sender becomes "".
				String folderName = mailObject.getParents()[0].getName();
				// TO Adresse oder des erste CC, das nicht leer ist, oder des
				// erste BCC, das nicht leer ist...
				String[] toAddresses = mailObject.getToAddress();
				// Only the first entry of each array is checked. An empty array throws and sends
				// every column to the catch branch.
				if (toAddresses != null && !toAddresses[0].equals("")) {
					String toAddress = stringUtils.encodeHtml(toAddresses[0]);
					entryBean.setToAddress(toAddress);
					entryBean.setOrgToAddress(toAddresses[0]);
				}
				else if (mailObject.getCcAddress() != null && !mailObject.getCcAddress()[0].equals("")) {
					String ccAddress = stringUtils.encodeHtml(mailObject.getCcAddress()[0]);
					entryBean.setToAddress(ccAddress);
					entryBean.setOrgToAddress(mailObject.getCcAddress()[0]);
				}
				else if (mailObject.getBccAddress() != null && !mailObject.getBccAddress()[0].equals("")) {
					String bccAddress = stringUtils.encodeHtml(mailObject.getBccAddress()[0]);
					entryBean.setToAddress(bccAddress);
					entryBean.setOrgToAddress(mailObject.getBccAddress()[0]);
				}

				// FROM Adresse oder Bindestrich, wenn keine Adresse
				String[] fromAddresses = mailObject.getFromAddress();
				String fromAddress = "-";
				if (fromAddresses != null && fromAddresses.length > 0) {
					fromAddress = fromAddresses[0];
				}
				// The raw address is kept in the Org field and the HTML-encoded form in the
				// display field. Keep this order, because the encoding overwrites the local
				// variable.
				entryBean.setOrgFromAddress(fromAddress);
				fromAddress = stringUtils.encodeHtml(fromAddress);
				entryBean.setFromAddress(fromAddress);

				// For mail in "outbox", "sentbox" and "Drafts" the list shows the recipient,
				// otherwise the sender. If no TO, CC or BCC was found, getToAddress keeps whatever
				// the bean already held.
				if (folderName.equals("outbox") || folderName.equals("sentbox") || folderName.equals("Drafts")) {
					entryBean.setSender(entryBean.getToAddress());
				}
				else {
					entryBean.setSender(entryBean.getFromAddress());
				}
			} catch (Exception exception) {
				entryBean.setSender("");
			}
		}
	} // fillSender

	/**
	 * A size of -1 means not loaded. The size is stored in whole KiB by integer division, so 1500
	 * bytes gives 1 and 1000 bytes gives 0. A failure also stores 0.
	 */
	public synchronized void fillSize() {
		MailObjectEntryBean entryBean = (MailObjectEntryBean) listEntryBean;
		if (entryBean.getSize() == -1) { // -1 = nicht geladen
			try {
				MailObjectClientBean mailObject = (MailObjectClientBean) entryBean.getObject();
				entryBean.setSize(mailObject.getContentSize() / 1024);
			} catch (Exception exception) {
				entryBean.setSize(0);
			}
		}
	} // fillSize
} // MailObjectDisplayController

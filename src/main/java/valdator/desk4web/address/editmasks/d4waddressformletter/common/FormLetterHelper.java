/*
 * Works out, address by address, which ways a form letter is sent out: by email, by fax, by print
 * or by save. setActions first reads the requested actions and their fallbacks from the form.
 * checkEMail and checkFax then look up the address's first mail or fax entry and record it, and
 * checkPrint and checkSave add the plain requests. When a contact is missing, the check falls back
 * to the other channel, to print or to save. The per-address result flags only ever switch on
 * until setAllAct resets them. The two hash tables keep every email address and fax number seen by
 * this helper, so a repeat is flagged as a duplicate.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.common;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;

import java.util.Hashtable;

public class FormLetterHelper {

	private SessionController sessionController = null;

	/**
	 * Requested main actions; setActions only ever sets these to true, so they never switch back
	 * off during the helper's lifetime.
	 */
	private boolean eMailDoc = false;
	private boolean faxDoc = false;
	private boolean printDoc = false;
	private boolean saveDoc = false;

	/**
	 * Fallbacks used when an address has no email; setActions sets each only if the matching main
	 * action is not already requested.
	 */
	private boolean eMailAltFax = false;
	private boolean eMailAltPrint = false;
	private boolean eMailAltSave = false;

	/**
	 * Fallbacks used when an address has no fax number, filled under the same rule as the email
	 * fallbacks.
	 */
	private boolean faxAltEMail = false;
	private boolean faxAltPrint = false;
	private boolean faxAltSave = false;

	/**
	 * Per-address results; the check methods only set these to true, and setAllAct is the only
	 * thing that clears them.
	 */
	private boolean eMailActDoc = false;
	private boolean faxActDoc = false;
	private boolean printActDoc = false;
	private boolean saveActDoc = false;

	private String eMailAddress = "";
	private String faxNumber = "";

	/**
	 * Keyed by the email address or fax number itself and never cleared, so the second address
	 * sharing a contact gets the dup flag instead of the act flag.
	 */
	private Hashtable uniqueMailHash = null;
	private Hashtable uniqueFaxHash = null;

	private boolean dupMailActDoc = false;
	private boolean dupFaxActDoc = false;

	public FormLetterHelper(SessionController sc) {

		sessionController = sc;

		uniqueMailHash = new Hashtable();
		uniqueFaxHash = new Hashtable();

	}

	/**
	 * Only the exact string "true" counts, so "TRUE", "yes" or a missing attribute leaves a flag
	 * false.
	 */
	public void setActions(GenericEditMaskActionForm actionForm) {

		if (actionForm.getAttribute("eMailDoc") != null && ((String) actionForm.getAttribute("eMailDoc")).equals("true"))
			eMailDoc = true;
		if (actionForm.getAttribute("faxDoc") != null && ((String) actionForm.getAttribute("faxDoc")).equals("true")) faxDoc = true;
		if (actionForm.getAttribute("printDoc") != null && ((String) actionForm.getAttribute("printDoc")).equals("true")) printDoc = true;
		if (actionForm.getAttribute("saveDoc") != null && ((String) actionForm.getAttribute("saveDoc")).equals("true")) saveDoc = true;

		// An alternative is dropped when its action is already requested, e.g. faxDoc=true keeps
		// eMailAltFax false.
		if (actionForm.getAttribute("eMailAltFax") != null && ((String) actionForm.getAttribute("eMailAltFax")).equals("true") && !faxDoc) eMailAltFax = true;
		if (actionForm.getAttribute("eMailAltPrint") != null && ((String) actionForm.getAttribute("eMailAltPrint")).equals("true") && !printDoc) eMailAltPrint = true;
		if (actionForm.getAttribute("eMailAltSave") != null && ((String) actionForm.getAttribute("eMailAltSave")).equals("true") && !saveDoc) eMailAltSave = true;

		if (actionForm.getAttribute("faxAltEMail") != null && ((String) actionForm.getAttribute("faxAltEMail")).equals("true") && !eMailDoc) faxAltEMail = true;
		if (actionForm.getAttribute("faxAltPrint") != null && ((String) actionForm.getAttribute("faxAltPrint")).equals("true") && !printDoc) faxAltPrint = true;
		if (actionForm.getAttribute("faxAltSave") != null && ((String) actionForm.getAttribute("faxAltSave")).equals("true") && !saveDoc) faxAltSave = true;

	}

	public void checkEMail(GlobalObjectClientBean addressObject) throws Exception {

		eMailAddress = "";

		D4wAddressEmailClientBean mailObject = null;

		// Takes the first entry returned for "mail". An empty array, a null entry or an object of
		// another type throws here, and the empty catch swallows it, leaving the fallback branch
		// below to run.
		try {
			if (addressObject instanceof D4wAddressClientBean)
				mailObject = ((D4wAddressClientBean) addressObject).getAllD4wAddressEmail("mail", true)[0];
			else
				mailObject = ((D4wAddressContainerClientBean) addressObject).getAllD4wAddressEmail("mail", true)[0];
			eMailAddress = mailObject.getMailAddress();
		} catch (Exception ex) {

		}
		// No usable email, so the fallbacks apply: fax only if it is allowed and not already done,
		// and print or save only switched on, never off.
		if (mailObject == null || eMailAddress.length() == 0) {
			if (eMailAltFax && !faxActDoc) checkFax(addressObject);
			if (!printActDoc) printActDoc = eMailAltPrint;
			if (!saveActDoc) saveActDoc = eMailAltSave;
		} else {
			// The first address with a given email gets eMailActDoc, and later ones get
			// dupMailActDoc.
			if (!uniqueMailHash.containsKey(eMailAddress)) {
				uniqueMailHash.put(eMailAddress, eMailAddress);
				eMailActDoc = true;
			} else
				dupMailActDoc = true;
		}

	} // checkEMail

	public void checkFax(GlobalObjectClientBean addressObject) throws Exception {

		faxNumber = "";

		D4wAddressPhoneClientBean phoneObject = null;

		try {
			if (addressObject instanceof D4wAddressClientBean)
				phoneObject = ((D4wAddressClientBean) addressObject).getAllD4wAddressPhone("fax", true)[0];
			else
				phoneObject = ((D4wAddressContainerClientBean) addressObject).getAllD4wAddressPhone("fax", true)[0];
			// The parts are joined with no separators, e.g. "49" + "30" + "123456" gives
			// "4930123456", and a non-null direct access is appended.
			faxNumber = phoneObject.getCountryCode() + phoneObject.getPrefix() + phoneObject.getNumber();
			if (phoneObject.getDirectAccess() != null) faxNumber += phoneObject.getDirectAccess();
		} catch (Exception ex) {}

		// This mirrors the email fallback; it can call checkEMail, which can call back into
		// checkFax when both alternatives are set.
		if (phoneObject == null || faxNumber.length() == 0) {
			if (faxAltEMail && !eMailActDoc) checkEMail(addressObject);
			if (!printActDoc) printActDoc = faxAltPrint;
			if (!saveActDoc) saveActDoc = faxAltSave;
		} else {
			if (!uniqueFaxHash.containsKey(faxNumber)) {
				uniqueFaxHash.put(faxNumber, faxNumber);
				faxActDoc = true;
			} else
				dupFaxActDoc = true;
		}

	} // checkFax

	public void checkPrint() {

		// This can only add print; if a fallback already set printActDoc, it stays set even when
		// printDoc is false.
		if (!printActDoc) printActDoc = printDoc;

	} // checkPrint

	public void checkSave() {

		if (!saveActDoc) saveActDoc = saveDoc;

	} // checkSave

	/**
	 * A plain address uses its name and a container uses its display name, followed by a space and
	 * the id, e.g. "Office" with id 42 gives "Office 42".
	 */
	public String getFileName(GlobalObjectClientBean addressObject) throws Exception {

		String fName = "";

		if (addressObject instanceof D4wAddressClientBean)
			fName = ((D4wAddressClientBean) addressObject).getName();
		else
			fName = ((D4wAddressContainerClientBean) addressObject).getDisplayName();

		fName = fName + " " + addressObject.getId();

		return fName;
	}

	/**
	 * This clears or sets all six result flags at once but leaves the unique hashes untouched, so
	 * duplicates are still detected across addresses.
	 */
	public void setAllAct(boolean b) {

		eMailActDoc = b;
		faxActDoc = b;
		printActDoc = b;
		saveActDoc = b;

		dupMailActDoc = b;
		dupFaxActDoc = b;

	}

	public boolean getEMailDoc() {
		return eMailDoc;
	}

	public boolean getFaxDoc() {
		return faxDoc;
	}

	public boolean getEMailActDoc() {
		return eMailActDoc;
	}

	public boolean getFaxActDoc() {
		return faxActDoc;
	}

	public boolean getPrintActDoc() {
		return printActDoc;
	}

	public boolean getSaveActDoc() {
		return saveActDoc;
	}

	public String getEMailAddress() {
		return eMailAddress;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public boolean getDupMailActDoc() {
		return dupMailActDoc;
	}

	public boolean getDupFaxActDoc() {
		return dupFaxActDoc;
	}

} // class FormLetterHelper

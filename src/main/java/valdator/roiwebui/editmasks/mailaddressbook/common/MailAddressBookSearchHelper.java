/*
 * Builds an index query from the user's text and resolves each hit to a global object. Info and
 * e-mail user profiles are turned into MailAddressBookSearchItem entries, which are appended to
 * the list given to the constructor. showHash is rebuilt on every performSearch call and records
 * mail addresses already added, so each address appears once even when both profiles of one user
 * match. Entries are added in hit order; sorting is left to the caller.
 */
package valdator.roiwebui.editmasks.mailaddressbook.common;

import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * performs the search
 *
 */
public class MailAddressBookSearchHelper {

	/**
	 * Shared with the caller: performSearch appends to and returns this same list, so items from
	 * earlier calls stay in it.
	 */
	protected ArrayList addressList = null;

	protected Hashtable showHash = null;

	protected SessionController sessionController = null;

	/**
	 * Constructor.
	 *
	 */
	public MailAddressBookSearchHelper(ArrayList addressList,
			SessionController sessionController) {
		super();

		this.addressList = addressList;
		this.sessionController = sessionController;
	}

	// PUBLIC METHODS

	/**
	 * Run a search for the given query.
	 *
	 */
	public ArrayList performSearch(String query) throws Exception {
		// A term without a trailing star matches exactly or as a prefix, so "smi" becomes "((smi)
		// OR (smi*))". A term already ending in "*" and the empty string pass unchanged.
		if (!query.endsWith("*") && !query.equals("")) {
			query = "((" + query + ") OR (" + query + "*))";
		}

		if (!query.equals("")) {
			query = "((ancestors:INFOUSERPROFILEOBJECT"
					+ " AND (givenname:"
					+ query
					+ " OR familyname:"
					+ query
					+ ")) "
					+ "OR (ancestors:EMAILUSERPROFILEOBJECT"
					+ " "
					+ "AND emailaddress:" + query + "))";
		} else {
			// An empty query matches every info and e-mail user profile.
			query = "((ancestors:INFOUSERPROFILEOBJECT) "
					+ "OR (ancestors:EMAILUSERPROFILEOBJECT))";
		}

		showHash = new Hashtable();

		Vector vRes = sessionController.indexSearch(query, Integer.MAX_VALUE);

		int len = vRes.size();

		for (int i = 0; i < len; i++) {
			GlobalObjectClientBean go = null;
			// A hit whose id does not parse as a long, or whose object cannot be fetched, is
			// skipped without notice.
			try {
				Long id = new Long(vRes.elementAt(i).toString());
				go = sessionController.getGlobalObjectById(id);
			} catch (Exception e) {
			}
			if (go != null) {
				if ((go instanceof InfoUserProfileObjectClientBean)
						|| (go instanceof EmailUserProfileObjectClientBean)) {
					this.handleSystemUser(go);
				}
			}
		}

		return addressList;
	}

	/**
	 * Handling of one system user.
	 *
	 */
	protected void handleSystemUser(GlobalObjectClientBean go) throws Exception {
		String familyName = null;
		String givenName = null;
		String mailAddress = null;
		String mailAddressType = null;
		boolean show = false;
		InfoUserProfileObjectClientBean iupocb = null;
		EmailUserProfileObjectClientBean eupocb = null;

		if (go instanceof InfoUserProfileObjectClientBean) {
			iupocb = (InfoUserProfileObjectClientBean) go;
			EmailUserProfileObjectClientBean[] emailProfiles = iupocb
					.getDirectoryUserObject(sessionController)
					.getEmailUserProfiles();
			if (emailProfiles != null && emailProfiles.length > 0) {
				// Only the first e-mail profile of the directory user is used.
				eupocb = emailProfiles[0];
			}
		} else if (go instanceof EmailUserProfileObjectClientBean) {
			eupocb = (EmailUserProfileObjectClientBean) go;
			iupocb = eupocb.getDirectoryUserObject(sessionController)
					.getInfoUserProfile();
		}

		// Both profiles must exist. The entry is keyed by the mail address, so a second hit for
		// the same address adds nothing.
		if (eupocb != null && iupocb != null) {
			mailAddress = eupocb.getEmailAddress();
			mailAddressType = "S";

			if (!showHash.containsKey(mailAddress)) {
				familyName = iupocb.getFamilyName();
				givenName = iupocb.getGivenName();

				show = true;
				showHash.put(mailAddress, mailAddress);
			}
		}
		if (show) {
			// The id passed is always 0.
			this.addAddressToList(0L, familyName, givenName, mailAddress);
		}
	}

	/**
	 * Add an address to list.
	 *
	 */
	protected void addAddressToList(long id, String familyName,
			String givenName, String mailAddress) {
		if (familyName != null && !familyName.equals("")) {
			if (givenName == null) {
				givenName = "";
			}

			if (mailAddress == null) {
				mailAddress = "";
			}

			String emailAddressStr = "";
			String listAddressStr = "";

			if (!givenName.equals("")) {
				emailAddressStr = givenName + " ";
				listAddressStr = ", " + givenName;
			}

			emailAddressStr += familyName;

			listAddressStr = familyName + listAddressStr;

			if (!mailAddress.equals("")) {
				emailAddressStr += " <" + mailAddress + ">";
				listAddressStr += " (" + mailAddress + ")";
			}

			// Each single quote gets a backslash before it, so "O'Neil" becomes "O\'Neil" in both
			// strings.
			emailAddressStr = emailAddressStr.replaceAll("\\'", "\\\\'");
			listAddressStr = listAddressStr.replaceAll("\\'", "\\\\'");

			MailAddressBookSearchItem searchItem = new MailAddressBookSearchItem();
			searchItem.setId(id);
			searchItem.setEmailAddressStr(emailAddressStr);
			searchItem.setListAddressStr(listAddressStr);

			addressList.add(searchItem);
		}
	}
}

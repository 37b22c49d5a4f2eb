package valdator.roiwebui.editmasks.mailaddressbook.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.QueryParser;
import org.junit.jupiter.api.Test;

class MailAddressBookSearchHelperTest {

	@Test
	void theSearchForAUsersNameOrMailAddressIsAQueryTheTextIndexParses() throws Exception {
		final Vector queries = new Vector();
		SessionController sessionController = new SessionController(null) {
			public Vector indexSearch(String queryString, int maxSearchResult) {
				queries.addElement(queryString);
				return new Vector();
			}
		};
		new MailAddressBookSearchHelper(new ArrayList(), sessionController).performSearch("muster");
		new MailAddressBookSearchHelper(new ArrayList(), sessionController).performSearch("");

		assertEquals(2, queries.size());
		for (int i = 0; i < queries.size(); i++) {
			// the text index parses the query as RoiIndexDBEJB does
			new QueryParser("content", new StandardAnalyzer()).parse((String) queries.elementAt(i));
		}
	}

	@Test
	void aUserWithoutMailAddressIsLeftOutAndTheOthersAreFound() throws Exception {
		// getEmailUserProfiles gives null for a user without an email profile
		final DirectoryUserObjectClientBean noMail = new DirectoryUserObjectClientBean() {
			public EmailUserProfileObjectClientBean[] getEmailUserProfiles() {
				return null;
			}
		};
		final EmailUserProfileObjectClientBean mail = new EmailUserProfileObjectClientBean() {
			public String getEmailAddress() {
				return "anna@localhost";
			}
		};
		final DirectoryUserObjectClientBean withMail = new DirectoryUserObjectClientBean() {
			public EmailUserProfileObjectClientBean[] getEmailUserProfiles() {
				return new EmailUserProfileObjectClientBean[] { mail };
			}
		};
		final GlobalObjectClientBean[] hits = { info(noMail, "Nomail"), info(withMail, "Muster") };
		SessionController sessionController = new SessionController(null) {
			public Vector indexSearch(String queryString, int maxSearchResult) {
				Vector ids = new Vector();
				ids.addElement("0");
				ids.addElement("1");
				return ids;
			}

			public GlobalObjectClientBean getGlobalObjectById(Long id) {
				return hits[id.intValue()];
			}
		};
		ArrayList found = new MailAddressBookSearchHelper(new ArrayList(), sessionController).performSearch("");

		assertEquals(1, found.size());
		assertEquals("Anna Muster <anna@localhost>", ((MailAddressBookSearchItem) found.get(0)).getEmailAddressStr());
	}

	private static InfoUserProfileObjectClientBean info(final DirectoryUserObjectClientBean user, final String familyName) {
		return new InfoUserProfileObjectClientBean() {
			public DirectoryUserObjectClientBean getDirectoryUserObject(SessionController sessionController) {
				return user;
			}

			public String getGivenName() {
				return "Anna";
			}

			public String getFamilyName() {
				return familyName;
			}
		};
	}
}

package valdator.roiwebui.editmasks.mailaddressbook.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.roi.ejb.common.SessionController;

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
}

/*
 * A command-line timing check for folder listing. main runs the whole test ten times in a row and
 * then prints the total elapsed milliseconds. Each run logs in and builds a
 * GetItemsFromFolderRequestBean for a fixed path, sorted by name, that asks for six attributes and
 * at most 20 items. It then prints the error table and one comma-separated line of attributes for
 * each returned item.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class TestWebServiceItems extends TestWebServiceBase {
	private String query = null;

	public TestWebServiceItems(String[] args) {
		super(args);
	}

	public void runTest() {
		WebServiceUtils wsu = new WebServiceUtils();
		LoginResponseBean loginResponseBean = null;
		try {
			loginResponseBean = login();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		GetItemsFromFolderRequestBean lfBean = new GetItemsFromFolderRequestBean();
		ObjectLookupBean folder = new ObjectLookupBean();
		folder.setFullPath("/valdator/roi/Files");
		lfBean.setFolder(folder);

		lfBean.setSortAttribute("NAME");
		lfBean.setSortClassname("GLOBALOBJECT");
		lfBean.setSortOrder("ascending_ignorecase");

		// This order fixes the indices 0 to 5 that the print loop reads back. Adding, removing or
		// reordering attributes here must be matched there.
		String[] requestAttributes = { "ID", "NAME", "ISFOLDER", "SUBJECT", "LASTMODIFYDATE", "DESCRIPTION"	};
		lfBean.setRequestAttributes(requestAttributes);

		// Asks for at most 20 items, starting from item 0, which is the first page.
		lfBean.setItemsPerRequest(20);
		lfBean.setStartItem(0);

		ItemsResponseBean itemsResponseBean = (ItemsResponseBean) wsu.callWebService(	loginResponseBean.getWsSessionId(), webServiceUrl,	lfBean,	"NgFSWebService", "getItemsFromFolder",	ItemsResponseBean.class);
		// Prints the logError table, whose keys are the WebServiceErrorKeys strings.
		System.err.println("Errors: " + itemsResponseBean.getLogError());

		ItemBean[] items = itemsResponseBean.getItems();
		// A null item array skips the printing; each item is expected to hold all six requested
		// attributes.
		if (items != null) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				System.err
						.println(items[i].getAttributes()[0] + ","
								+ items[i].getAttributes()[1] + ","
								+ items[i].getAttributes()[2] + ","
								+ items[i].getAttributes()[3] + ","
								+ items[i].getAttributes()[4] + ","
								+ items[i].getAttributes()[5]);
			}
		}

		System.err.println("Test has finished");
	}

	public static void main(String[] args) {
		if (args.length < 3) {
			System.err
					.println("Usage: TestWebServiceItems <UserName> <PassWord> <WebServiceUrl>");
		} else {
			long time = System.currentTimeMillis();
			// Each pass builds a new client and so logs in again. The printed total therefore
			// covers ten logins as well as ten listings.
			for (int i = 0; i < 10; ++i) {
				TestWebServiceItems test = new TestWebServiceItems(args);
				test.runTest();
			}
			System.err.println(System.currentTimeMillis() - time);
		}
	}

}

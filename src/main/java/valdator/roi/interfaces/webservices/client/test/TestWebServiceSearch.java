/*
 * Runs a full-text search through the web service and prints the hits. runTest logs in via the
 * inherited login, sends a search request with the query from the fourth argument, then prints the
 * result count and four attributes for each returned item. User name, password and service URL
 * come from TestWebServiceBase through the constructor.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchRequestBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * <p>Fragt die Volltextsuche per WebService ab.</p>
 */

public class TestWebServiceSearch extends TestWebServiceBase {

    private String query = null;

    public TestWebServiceSearch(String[] args) {
        super(args);
        // The query is the fourth argument; main checks for at least four arguments before
        // constructing.
        this.query = args[3];
    }

    public void runTest() {
        WebServiceUtils wsu = new WebServiceUtils();

        // Login
        LoginResponseBean loginResponseBean = null;
        try {
            loginResponseBean = this.login();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }        
        // Search
        SearchRequestBean searchRequestBean = new SearchRequestBean();
        searchRequestBean.setQuery(query);
        
        // Asks for the first block of hits, starting at item 0 with up to 100 items.
        searchRequestBean.setStartItem(0);
        searchRequestBean.setItemsPerRequest(100);

        // Test Attribute
        String[] attributes = {"ID", "NAME", "LASTMODIFYDATE", "ANYPATH"};
        // The loop below reads each item's attribute values by position 0 to 3 and labels them in
        // this order: ID, NAME, LASTMODIFYDATE, ANYPATH.
        searchRequestBean.setRequestAttributes(attributes);

        SearchResponseBean searchResponseBean = (SearchResponseBean) wsu
                .callWebService(loginResponseBean.getWsSessionId(),
                        webServiceUrl, searchRequestBean, "NgFSWebService",
                        "search", SearchResponseBean.class);

        // Anzahl Items
        System.err
                .println("Number of Items: "
                        + searchResponseBean.getResultCount());

        // When items is null, only the count line and the closing line are printed.
        ItemBean[] items = searchResponseBean.getItems();
        if (items != null) {
            int len = items.length;
            for (int i = 0; i < len; i++) {
                String[] attributeValues = items[i].getAttributes();
                System.err.println("ID: " + attributeValues[0]);
                System.err.println("Name: " + attributeValues[1]);
                System.err.println("LastModifyDate: " + attributeValues[2]);
                System.err.println("Path: " + attributeValues[3]);
            }
        }
        System.err.println("Test has finished");
    }

    public static void main(String[] args) {
        if (args.length < 4) {
            System.err
                    .println("Usage: TestWebServiceSearch <UserName> <PassWord> <WebServiceUrl> <Query>");
        }
        else {
            TestWebServiceSearch testSearch = new TestWebServiceSearch(args);
            testSearch.runTest();
        }
    }
}

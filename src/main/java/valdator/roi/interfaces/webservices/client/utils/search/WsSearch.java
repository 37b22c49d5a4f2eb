package valdator.roi.interfaces.webservices.client.utils.search;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchRequestBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Ws utility for search request.
 * 
 */
public class WsSearch extends WsBase {

    /**
     * The search query to be executed at the ROI server
     */
    private String query = null;

    /**
     * The start position
     */
    private int startItem = 0;

    /**
     * The number of items to return to WS client
     */
    private int itemsPerRequest = Integer.MAX_VALUE;

    /**
     * The start path to search
     */
    private String startPath = "/";

    /**
     * The requested attributes for each result item
     */
    private String[] attributes = null;

    /**
     * Default constructor.
     * 
     * @param loginResponseBean
     *            The login response bean of user
     * @param url
     *            The URL to call ROI web service
     * @param transactionId
     *            The current transaction ID
     */
    public WsSearch(LoginResponseBean loginResponseBean, String url, String transactionId) {

        super(loginResponseBean, url, transactionId);

    }

    /**
     * 
     * Executes the search WS call.
     * 
     * @return SearchResponseBean The search result
     * @throws Exception
     *             if the WS-Call failed
     */
    public SearchResponseBean doWs() throws Exception {

        // A new WebServiceUtils is created per call, so no client state is shared between calls of
        // this instance.
        WebServiceUtils wsu = new WebServiceUtils();

        SearchRequestBean searchRequestBean = new SearchRequestBean();
        // The fields are copied into the request at call time, so setters called after doWs only
        // affect the next call.
        searchRequestBean.setQuery(query);
        // With the defaults the request starts at item 0 and asks for Integer.MAX_VALUE items,
        // meaning no client-side limit on the page size.
        searchRequestBean.setStartItem(startItem);
        searchRequestBean.setItemsPerRequest(itemsPerRequest);
        // Defaults to "/" so an unset start path searches from the root; a null set through
        // setStartPath is passed on unchanged.
        searchRequestBean.setStartPath(startPath);
        searchRequestBean.setTransactionId(getTransactionId());
        searchRequestBean.setRequestAttributes(attributes);

        // The class list holds the request and response beans plus their common base and item
        // beans.
        Class[] classes = new Class[] { SearchRequestBean.class, SearchResponseBean.class, BaseItemsRequestBean.class, BaseItemsResponseBean.class, ItemBean.class, BaseRequestBean.class,
                BaseResponseBean.class };

        // The cast assumes the service returns a SearchResponseBean; unlike the transaction calls,
        // no error key is checked here, so the caller must inspect the response for server errors.
        SearchResponseBean searchResponseBean = (SearchResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(),
                getUrl(),
                searchRequestBean,
                "NgFSWebService",
                "search",
                classes);

        return searchResponseBean;

    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getStartItem() {
        return startItem;
    }

    public void setStartItem(int startItem) {
        this.startItem = startItem;
    }

    public int getItemsPerRequest() {
        return itemsPerRequest;
    }

    public void setItemsPerRequest(int itemsPerRequest) {
        this.itemsPerRequest = itemsPerRequest;
    }

    public String getStartPath() {
        return startPath;
    }

    public void setStartPath(String startPath) {
        this.startPath = startPath;
    }

    public String[] getAttributes() {
        return attributes;
    }

    public void setAttributes(String[] attributes) {
        this.attributes = attributes;
    }

}

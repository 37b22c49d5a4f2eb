package valdator.roi.tools;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchRequestBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.io.FileOutputStream;
import java.util.StringTokenizer;

/**
 * 
 *         Mit der Klasse NgFSFind kann innerhalb der Inhalte von ROI im
 *         einfachsten Fall nach Objekten gesucht werden, die genau einem
 *         Suchausdruck entsprechen. Das Suchergebnis wird durch die
 *         entsprechenden Attribute bestimmt. Eine gefundenes Objekt wird auf dem
 *         Ausgabekanal angezeigt. Der Ausgabekanal kann aber auch auf ein File
 *         gelenkt werden.
 */
public class NgFSFind {

    private String userName = null;

    private String passWord = null;

    private String query = null;

    private String webServiceUrl = null;

    private String startPath = null;

    private String attributes = null;

    private int numberOfItems = 100;

    private String sessionIdOutFile = null;

    private String wsSessionId = null;

    /**
     * Generiert das Programm NgFSFind.
     * 
     * @param args
     */
    public NgFSFind(String args[]) {
        // The arguments are read by position, in the order shown in the usage text in main. Fewer
        // than nine throws ArrayIndexOutOfBoundsException, and a non-numeric eighth argument
        // throws NumberFormatException.
        this.wsSessionId = args[0];
        this.userName = args[1];
        this.passWord = args[2];
        this.webServiceUrl = args[3];
        this.query = args[4];
        this.startPath = args[5];
        this.attributes = args[6];
        this.numberOfItems = Integer.parseInt(args[7]);
        this.sessionIdOutFile = args[8];
    }

    /**
     * Die Methode find führt den Java-Client aus, der eine Session startet und
     * die gefundenen Objekte anzeigt bzw. auf ein File lenkt.
     */
    public void find() {
        final WebServiceUtils wsu = new WebServiceUtils();
        final LoginRequestBean loginRequestBean = new LoginRequestBean();

        loginRequestBean.setUserName(this.userName);
        loginRequestBean.setPassWord(this.passWord);

        // Bean types handed to callWebService for the login call.
        Class[] classes = new Class[] {
                LoginRequestBean.class,
                LoginResponseBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class };

        // The session id from the command line is used only for the login call; the search call
        // uses the id returned here.
        final LoginResponseBean loginResponseBean = (LoginResponseBean) wsu.callWebService(this.wsSessionId, this.webServiceUrl,
                loginRequestBean, "NgFSWebService", "login", classes);

        // Schreibe Session in Outfile
        try {
            // The session id is written as raw bytes in the platform default charset, with no line
            // break. Any exception in this block is caught and ignored, so the search still runs
            // when the file cannot be written.
            final FileOutputStream fos = new FileOutputStream(this.sessionIdOutFile);
            fos.write(loginResponseBean.getWsSessionId().getBytes());
            fos.close();
        } catch (final Exception e) {
        }

        final SearchRequestBean searchRequestBean = new SearchRequestBean();
        searchRequestBean.setQuery(this.query);
        // Zähle bei null
        searchRequestBean.setStartItem(0);
        // Only one page is requested, starting at item 0. At most numberOfItems rows are printed,
        // even when the result count printed below is larger.
        searchRequestBean.setItemsPerRequest(this.numberOfItems);
        searchRequestBean.setStartPath(this.startPath);
        // The comma-separated attribute names are upper-cased but not trimmed. "name, size" gives
        // {"NAME", " SIZE"}. Empty fields are dropped, so "a,,b" gives two names, and an empty
        // string gives a zero-length array.
        final StringTokenizer st = new StringTokenizer(this.attributes, ",");
        final int number = st.countTokens();
        final String[] reqAttributes = new String[number];
        for (int i = 0; i < number; i++) {
            reqAttributes[i] = st.nextElement().toString().toUpperCase();
        }
        searchRequestBean.setRequestAttributes(reqAttributes);

        // The search call needs the item and item-list bean types as well as the base beans.
        classes = new Class[] {
                SearchRequestBean.class,
                SearchResponseBean.class,
                BaseItemsRequestBean.class,
                BaseItemsResponseBean.class,
                ItemBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class };

        final SearchResponseBean searchResponseBean = (SearchResponseBean) wsu.callWebService(
                loginResponseBean.getWsSessionId(), this.webServiceUrl, searchRequestBean, "NgFSWebService",
                "search", classes);

        final ItemBean[] items = searchResponseBean.getItems();

        // A null item array prints no rows, but the total below is still printed.
        if (items != null) {
            final int len = items.length;
            for (int i = 0; i < len; i++) {
                final String[] attributeValues = items[i].getAttributes();
                final int attrLen = attributeValues.length;
                for (int j = 0; j < attrLen; j++) {
                    System.out.print(attributeValues[j] + "   ");
                }
                System.out.print("\n");
            }
        }
        // The total goes to stderr, so stdout holds only the result rows and can be redirected to
        // a file on its own.
        System.err.println("Totally found: " + searchResponseBean.getResultCount());
    }

    public static void main(String[] args) {

        // Arguments beyond the ninth are ignored.
        if (args.length < 9) {
            System.err.println("Usage: NgFSFind <SessionId> <UserName> <PassWord> <WebServiceUrl> <Query> "
                    + "<Start-Path> <Attributes> <NumberOfItems> <OutFile for SessionId>");
        } else {
            final NgFSFind find = new NgFSFind(args);

            find.find();
        }

    }

}

/*
 * Measures the average round-trip time of WsGetItemsAttributes calls for one fixed object id. It
 * first requests three attributes and then a longer list, so the cost per call can be compared.
 * main logs in through the inherited runLogin and, when connected, test starts a TestThread. The
 * thread shares the login response and reads the URL from the enclosing instance. Each phase makes
 * a set number of calls and prints the elapsed milliseconds divided by that number to standard
 * error.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.filing.WsGetItemsAttributes;

public class TestPerformance extends TestBaseClass {

    /**
     * args[0] is the user name and args[1] the password; main checks the length before
     * constructing. The URL comes from WsProperties.
     */
    public TestPerformance(String[] args) {
        super();
        this.setUserName(args[0]);
        this.setPassWord(args[1]);
        WsProperties prop = new WsProperties();
        this.setUrl(prop.getWebServiceUrl());
    }

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("Usage: TestPerformance <UserName> <PassWord>");
        } else {
            try {
                TestPerformance test = new TestPerformance(args);
                LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord(), test.getUrl());
                if (loginResponseBean.getConnected()) {
                    test.test(loginResponseBean);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            System.err.println("ende test");
        }
    }

    /**
     * A loop bound of 1 starts exactly one thread, and raising it runs several threads at once on
     * the same login response. test returns right after start, so main can print its closing line
     * while measuring is still under way.
     */
    public void test(LoginResponseBean loginResponseBean) throws Exception {
        for (int i = 0; i < 1; i++) {
            TestThread tt = new TestThread(loginResponseBean);
            tt.start();
        }

    }

    /**
     * Inner (non-static) class, so it can reach the enclosing TestPerformance.this.getUrl(). It
     * holds only the login response handed to it.
     */
    private class TestThread extends Thread {
        private LoginResponseBean loginResponseBean;

        private TestThread(LoginResponseBean resp) {
            loginResponseBean = null;
            loginResponseBean = resp;
        }

        @Override
		public void run() {
            try {
                long startTime = System.currentTimeMillis();

                // count is both the number of calls per phase and the divisor for the average.
                // Integer division truncates: for example, 2550 ms over 100 calls prints 25.
                int count = 100;

                for (int i = 0; i < count; i++) {
                    // Passes a null transaction id, so these calls use no transaction begun by
                    // this class. A new request object is built on every iteration.
                    WsGetItemsAttributes wsgi = new WsGetItemsAttributes(loginResponseBean, TestPerformance.this.getUrl(), null);
                    wsgi.addAttribute("ID");
                    wsgi.addAttribute("NAME");
                    wsgi.addAttribute("CLASSNAME");
                    ObjectLookupBean objectLookupBean = new ObjectLookupBean();
                    objectLookupBean.setObjectId(1003545L);
                    wsgi.addObject(objectLookupBean);
                    ItemsResponseBean resp = wsgi.doWs();
                    ItemBean[] items = resp.getItems();
                    for (int ii = 0, len = items.length; ii < len; ii++) {

                    }
                }
                System.err.println("Time 1: " + ((System.currentTimeMillis() - startTime) / count) + "\n\n");

                // The timer is reset so that phase two's average excludes phase one.
                startTime = System.currentTimeMillis();

                for (int i = 0; i < count; i++) {
                    WsGetItemsAttributes wsgi = new WsGetItemsAttributes(loginResponseBean, TestPerformance.this.getUrl(), null);
                    wsgi.addAttribute("ID");
                    wsgi.addAttribute("NAME");
                    wsgi.addAttribute("CLASSNAME");
                    // Same fixed object and call pattern as phase one, with a longer attribute
                    // list. The gap between Time 1 and Time 2 therefore reflects the extra
                    // attributes requested.
                    wsgi.addAttribute("DESCRIPTION");
                    wsgi.addAttribute("OWNER");
                    wsgi.addAttribute("CREATOR");
                    wsgi.addAttribute("CREATEDATE");
                    wsgi.addAttribute("LASTMODIFYDATE");
                    wsgi.addAttribute("ACL");
                    wsgi.addAttribute("LASTMODIFIER");
                    wsgi.addAttribute("DELETOR");
                    wsgi.addAttribute("LOCKSTATE");
                    wsgi.addAttribute("FLAGS");
                    wsgi.addAttribute("SYSTEMFLAGS");
                    wsgi.addAttribute("LOCKEDFORSESSION");
                    wsgi.addAttribute("MAINOBJECT");
                    wsgi.addAttribute("EXPIRATIONDATE");
                    wsgi.addAttribute("ISFOLDER");
                    wsgi.addAttribute("OBJECTTEXTKEY");
                    ObjectLookupBean objectLookupBean = new ObjectLookupBean();
                    objectLookupBean.setObjectId(1003545L);
                    wsgi.addObject(objectLookupBean);
                    ItemsResponseBean resp = wsgi.doWs();
                    ItemBean[] items = resp.getItems();
                    for (int ii = 0, len = items.length; ii < len; ii++) {

                    }
                }
                System.err.println("Time 2: " + ((System.currentTimeMillis() - startTime) / count) + "\n\n");
            } catch (Exception e) {

            }

        }
    }
}

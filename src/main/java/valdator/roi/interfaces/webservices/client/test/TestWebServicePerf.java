/*
 * Measures the average time of a login call: main creates one instance and runs the login ten
 * times, keeping the first run out of the timing. The fields loginResponseBean and sessionId
 * persist between runs, so from the second run on each login sends the session id returned by the
 * previous one.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * <p>Performance-Test</p>
 */

public class TestWebServicePerf extends TestWebServiceBase {

    private String query = null;
    LoginResponseBean loginResponseBean = null;
    String sessionId = null;

    public TestWebServicePerf(String[] args) {
        super(args);
    }

    public void runTest() {
        WebServiceUtils wsu = new WebServiceUtils();

        // Login
        try {
            LoginRequestBean loginRequestBean = new LoginRequestBean();
            loginRequestBean.setUserName(userName);
            loginRequestBean.setPassWord(passWord);
            
            // On the first run loginResponseBean is still null, so sessionId stays null and the
            // login is sent without a session.
            if (loginResponseBean != null) {
                sessionId = loginResponseBean.getWsSessionId();
            }
            loginResponseBean = (LoginResponseBean) wsu
            .callWebService(sessionId, webServiceUrl, loginRequestBean,
                    "NgFSWebService", "login", LoginResponseBean.class);     

            
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }        
    }

    public static void main(String[] args) {
        if (args.length < 3) {
            System.err
                    .println("Usage: TestWebServicePerf <UserName> <PassWord> <WebServiceUrl>");
        }
        else {
            long time = System.currentTimeMillis();
            TestWebServicePerf test = new TestWebServicePerf(args);
            // The timer is restarted at i == 1, so runs 1 to 9 are timed and the division by 9.0
            // gives milliseconds per login, e.g. 450 ms in total yields 50.0.
            for (int i = 0; i < 10; i++) {
                if (i == 1) {
                    time = System.currentTimeMillis();
                }                
                test.runTest();
            }            
            System.err.println((System.currentTimeMillis()-time)/9.0);
        }        
    }
}

/*
 * Exercises the transaction service by beginning and ending 300 transactions in a row under one
 * login. main logs in through the inherited runLogin and, when connected, calls testTransactions.
 * Each iteration sends a begin with timeout 30, reads the returned id, prints the loop index and
 * sends an end for that id.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsEndTransaction;

public class TestTransactions extends TestBaseClass {

    /**
     * args[0] is the user name and args[1] the password; main checks the length first. The URL
     * comes from WsProperties.
     */
    public TestTransactions(String[] args) {
        super();
        this.setUserName(args[0]);
        this.setPassWord(args[1]);
        WsProperties prop = new WsProperties();
        this.setUrl(prop.getWebServiceUrl());
    }

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("Usage: TestTransactions <UserName> <PassWord>");
        } else {
            try {
                TestTransactions test = new TestTransactions(args);
                LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord(), test.getUrl());
                if (loginResponseBean.getConnected()) {
                    test.testTransactions(loginResponseBean);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            System.err.println("ende test");
        }
    }

    /**
     * The first exception ends the whole loop and is printed, not rethrown. This method sends no
     * abort, so a transaction begun but not ended stays as the server leaves it.
     */
    public void testTransactions(LoginResponseBean loginResponseBean) throws Exception {
        String transactionId = null;
        try {
            for (int i = 0; i < 300; i++) {
                WsBeginTransaction wsBeginTransaction = new WsBeginTransaction(loginResponseBean, this.getUrl());
                int transactionTimeout = 30;
                wsBeginTransaction.setTransactionTimeout(transactionTimeout);
                TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
                this.checkResponseError(beginResponse);
                transactionId = beginResponse.getTransactionId();

                // The printed index shows how many begins succeeded before a failure.
                System.err.println("began transaction: " + i);

                WsEndTransaction wsEndTransaction = new WsEndTransaction(loginResponseBean, this.getUrl(), transactionId);
                wsEndTransaction.doWs();
                this.checkResponseError(beginResponse);

                // Cleared after each end, so a non-null value would point at a failure between
                // begin and end.
                transactionId = null;
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}

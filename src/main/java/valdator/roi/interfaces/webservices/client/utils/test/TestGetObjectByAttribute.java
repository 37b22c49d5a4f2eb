/*
 * Runs a series of object-by-attribute lookups against the web service as a console check, all
 * inside one server transaction. main logs in through the inherited runLogin and, only when the
 * login reports connected, calls test. test begins a transaction, sends each
 * WsGetObjectByAttribute query with that transaction id, and prints the returned attribute values
 * to standard error. The user ID found by the first query is reused as an object reference in the
 * e-mail profile query, so those two must keep their order. transactionId also works as a flag: it
 * is cleared after the end call, and a non-null value in the finally block triggers an abort.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.items.WsGetObjectByAttribute;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsEndTransaction;

/**
 * Command-line test client. The inherited TestBaseClass setters hold the user name, password and
 * URL, and main reads them back.
 */
public class TestGetObjectByAttribute extends TestBaseClass {

    /**
     * Takes args[0] as the user name and args[1] as the password; main constructs this only after
     * checking for at least two arguments. The URL comes from WsProperties, not from the
     * arguments.
     */
    public TestGetObjectByAttribute(String[] args) {
        super();
        this.setUserName(args[0]);
        this.setPassWord(args[1]);
        WsProperties prop = new WsProperties();
        this.setUrl(prop.getWebServiceUrl());
    }

    /**
     * An exception from login or from the test is printed, not rethrown, so the closing line is
     * printed whether the run succeeds or fails. A login that comes back not connected skips the
     * test without a message.
     */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("Usage: TestGetObjectByAttribute <UserName> <PassWord>");
        } else {
            try {
                TestGetObjectByAttribute test = new TestGetObjectByAttribute(args);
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
     * Every query carries the same transactionId, so all of them run within the transaction begun
     * here. Exceptions from the queries are caught and printed inside this method, so what reaches
     * the caller comes from outside that try, such as the abort call in finally.
     */
    public void test(LoginResponseBean loginResponseBean) throws Exception {
        StringUtils su = new StringUtils();
        // Null means no open transaction; the finally block tests this to decide whether to abort.
        String transactionId = null;
        WsBeginTransaction wsBeginTransaction = null;

        try {
            wsBeginTransaction = new WsBeginTransaction(loginResponseBean, this.getUrl());
            int transactionTimeout = 30;
            wsBeginTransaction.setTransactionTimeout(transactionTimeout);
            TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
            // If this check throws, transactionId has not been assigned yet and is still null, so
            // finally attempts no abort for a transaction that never began.
            this.checkResponseError(beginResponse);
            // From here on, any exception leaves this id set, which makes finally send an abort.
            transactionId = beginResponse.getTransactionId();

            WsGetObjectByAttribute wsgoba = null;
            ItemsResponseBean itemsResponseBean = null;
            ItemBean[] items = null;

            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            // Exact-match string query on NAME for user objects. The attribute names set below fix
            // the order of getAttributes(), which the loop reads by index: 0 is ID, 1 is NAME, 2
            // is ANYPATH.
            wsgoba.setAttributeName("NAME");
            wsgoba.setAttributeValue("d4wdemo_gl");
            wsgoba.setOperator("=");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING);
            wsgoba.setIgnoreCase(false);
            wsgoba.setObjectClassName("DirectoryUserObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();
            // Keeps the ID of the last matching user. It stays 0 when nothing matches, and the
            // later e-mail profile query is then sent with object id 0.
            long userID = 0l;
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    // strReplace removes double-quote characters from each value before it is
                    // printed or parsed.
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    // new Long(String) throws NumberFormatException for a non-numeric ID, which
                    // the catch below prints before finally aborts. With several matches, each one
                    // overwrites userID and the last one wins.
                    userID = new Long(su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            }
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            // Same user class, queried by UNIQUENAME with an upper-case value. ignoreCase is
            // false, so the value is compared exactly as written.
            wsgoba.setAttributeName("UNIQUENAME");
            wsgoba.setAttributeValue("D4WDEMO_GL");
            wsgoba.setOperator("=");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING);
            wsgoba.setIgnoreCase(false);
            wsgoba.setObjectClassName("DirectoryUserObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            }
            // Same string query against group objects instead of user objects.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setAttributeValue("d4wdemoDevelopment");
            wsgoba.setOperator("=");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING);
            wsgoba.setIgnoreCase(false);
            wsgoba.setObjectClassName("DirectoryGroupObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            }

            // Query by reference instead of by text: DIRECTORYUSEROBJECT is compared with the user
            // from the first query. That user is passed as an ObjectLookupBean with
            // DATATYPE_GLOBALOBJECT rather than as a string value.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            ObjectLookupBean myUser = new ObjectLookupBean();
            myUser.setObjectId(userID);
            myUser.setClassName("DirectoryUserObject");
            wsgoba.setAttributeName("DIRECTORYUSEROBJECT");
            wsgoba.setAttributeValueObjectLookupBean(myUser);
            wsgoba.setOperator("=");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_GLOBALOBJECT);
            wsgoba.setIgnoreCase(false);
            wsgoba.setObjectClassName("EmailUserProfileObject");
            // Only two attributes are requested, so the loop below reads indexes 0 and 1 only.
            wsgoba.setAttributeNames(new String[]{"ID", "EMAILADDRESS"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("EMAIL : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                }
            }

            // String query on NAME for custom ACL objects, with the same three attributes and the
            // same index order as the user query.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setAttributeValue("ACLd4wdemoDevelopment");
            wsgoba.setOperator("=");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING);
            wsgoba.setIgnoreCase(false);
            wsgoba.setObjectClassName("CustomAclObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            }

            // Unlike the earlier queries, this one sets no value, operator, data type or
            // ignore-case flag. The heading printed after it labels the result as all users.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setObjectClassName("DirectoryUserObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            System.err.println("Alle User : ");
            items = itemsResponseBean.getItems();
            // A null items array is reported with a message here, while the earlier queries skip
            // it without output.
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            } else {
                System.err.println("    Keine User gefunden");
            }
            // Same unfiltered form as the user listing, applied to group objects.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setObjectClassName("DirectoryGroupObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            System.err.println("Alle Gruppen : ");
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            } else {
                System.err.println("    Keine Gruppen gefunden");
            }
            // Same unfiltered form, applied to custom ACL objects.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setObjectClassName("CustomAclObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            System.err.println("Alle ACLs : ");
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            } else {
                System.err.println("    Keine ACLs gefunden");
            }
            // System ACLs are requested with ID and NAME only, so the loop prints indexes 0 and 1.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setObjectClassName("SystemAclObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            System.err.println("Alle System ACLs : ");
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                }
            } else {
                System.err.println("    Keine System ACLs gefunden");
            }

            // Pattern query: operator like with value % on NAME of user objects, sent as a string
            // comparison.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setAttributeValue("%");
            wsgoba.setOperator("like");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING);
            wsgoba.setIgnoreCase(false);
            wsgoba.setObjectClassName("DirectoryUserObject");
            wsgoba.setAttributeNames(new String[]{"ID", "NAME", "ANYPATH"});
            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();
            if (items != null) {
                for (int i = 0, len = items.length; i < len; i++) {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
                    System.err.println("ANYPATH : " + su.strReplace(items[i].getAttributes()[2], "\"", ""));
                }
            }

            // The end call comes before transactionId is cleared. If it throws, the id is still
            // set and finally aborts the transaction.
            WsEndTransaction wsEndTransaction = new WsEndTransaction(loginResponseBean, this.getUrl(), transactionId);
            wsEndTransaction.doWs();
            this.checkResponseError(beginResponse);

            // Cleared only after a successful end, so finally does not abort a transaction that
            // has already completed.
            transactionId = null;
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            // The id is non-null here only when an exception occurred after the begin succeeded. A
            // failure of the abort itself propagates to the caller, because it is outside the try.
            if (transactionId != null) {
                System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
                WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, this.getUrl(), transactionId);
                wsAbortTransaction.doWs();
                transactionId = null;
            }
        }
    }
}

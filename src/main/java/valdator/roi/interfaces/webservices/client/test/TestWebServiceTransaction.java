/*
 * Exercises transactional writes through the web service: after the inherited login it opens a
 * transaction, creates a test folder, reads back its ID inside that transaction and then aborts
 * the transaction. Each helper builds its own request bean, tags it with the transaction id where
 * needed and calls one NgFSWebService operation through a new WebServiceUtils. Whenever a response
 * carries an error key, the helper prints that key and the log error. The calls run in the order
 * beginTransaction, createTestFolder and getId with the same transaction id, then
 * abortTransaction, all with the session id from login.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.AbortTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.BeginTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.EndTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * <p>Testet Transaktionen.</p>
 */

public class TestWebServiceTransaction extends TestWebServiceBase {
    

    public TestWebServiceTransaction(String[] args) {
        super(args);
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
        // Create Items
        String transId = this.beginTransaction(loginResponseBean.getWsSessionId());        
        
        // The bounds 205 and 206 make the loop run exactly once, creating and looking up
        // MyDummyWithTransaction_205 under /valdator/roi/Files.
        for (int i = 205; i < 206; i++) {            
            this.createTestFolder(loginResponseBean.getWsSessionId(),
                    transId, "/valdator/roi/Files", "MyDummyWithTransaction_" + i);
           
            // The lookup path is the parent path, a slash and the same name passed to
            // createTestFolder, so it addresses the folder just created within the open
            // transaction.
            System.err.println("  --> " + this.getId(loginResponseBean.getWsSessionId(),
                    transId, "/valdator/roi/Files/MyDummyWithTransaction_" + i));
        }
        // Closes the transaction opened above with an abort, using the same session id and
        // transaction id.
        this.abortTransaction(loginResponseBean.getWsSessionId(), transId);
       
        System.err.println("Test has finished");
    }
    
    /**
     * Builds an ObjectList with one FolderObject whose Name is name and whose AddToFolder is path,
     * and sends it through parseXML under the given transaction. Both values are inserted as
     * given, e.g. name X and path /a give <Name>X</Name> and <AddToFolder>/a</AddToFolder>.
     */
    private void createTestFolder(String wsSessionId, String transId, String path, String name) {
        ParseXMLRequestBean reqBean = new ParseXMLRequestBean();
        
        reqBean.setTransactionId(transId);

        String innerXML = "<ObjectList>\n";
        innerXML += "<FolderObject>\n";
        innerXML += "<Name>" + name + "</Name>\n";
        innerXML += "<AddToFolder>" + path + "</AddToFolder>\n";
        innerXML += "</FolderObject>\n";
        innerXML += "</ObjectList>\n";
        
        reqBean.setInnerXML(innerXML);
        
        WebServiceUtils wsu = new WebServiceUtils();
        
        ParseXMLResponseBean responseBean = (ParseXMLResponseBean) wsu
                .callWebService(wsSessionId, webServiceUrl, reqBean,
                        "NgFSWebService", "parseXML", ParseXMLResponseBean.class);
        if (responseBean.getErrorKey() != null) {
            System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
        }    
    }
    
    /**
     * Requests only the ID attribute for the object at path, so the first attribute of the first
     * returned item is that ID; if the response carries an error key, the method prints the error
     * and returns null.
     */
    private String getId(String wsSessionId, String transId, String path) {
        GetItemsAttributesRequestBean reqBean = new GetItemsAttributesRequestBean();
        
        reqBean.setTransactionId(transId);
        reqBean.setRequestAttributes(new String[] {"ID"});

        ObjectLookupBean olb = new ObjectLookupBean();
        olb.setFullPath(path);
        
        reqBean.setObjects(new ObjectLookupBean[] {olb});
        
        WebServiceUtils wsu = new WebServiceUtils();
        
        ItemsResponseBean responseBean = (ItemsResponseBean) wsu
                .callWebService(wsSessionId, webServiceUrl, reqBean,
                        "NgFSWebService", "getItemsAttributes", ItemsResponseBean.class);
        if (responseBean.getErrorKey() != null) {
            System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
            return null;
        }    
        else {
            return responseBean.getItems()[0].getAttributes()[0];
        }        
    }

    
    /**
     * Opens a transaction with the timeout value 10000L and returns its id, or prints the error
     * and returns null.
     */
    private String beginTransaction(String wsSessionId) {
        BeginTransactionRequestBean reqBean = new BeginTransactionRequestBean();
        
        reqBean.setTransactionTimeout(10000L);
        
        // This call uses the callWebService variant that takes a class array, listing the request
        // and response beans together with BaseRequestBean and BaseResponseBean.
        Class[] classes = {BeginTransactionRequestBean.class,
                TransactionResponseBean.class, BaseRequestBean.class,
                BaseResponseBean.class};

        
        WebServiceUtils wsu = new WebServiceUtils();
        
        TransactionResponseBean responseBean = (TransactionResponseBean) wsu
                .callWebService(wsSessionId, webServiceUrl, reqBean,
                        "NgFSWebService", "beginTransaction", classes);
        if (responseBean.getErrorKey() != null) {
            System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
            return null;
        }    
        else {
            return responseBean.getTransactionId();
        }        
    }
    
    /**
     * Sends abortTransaction for transId with the same class list pattern as beginTransaction;
     * errors are only printed.
     */
    private void abortTransaction(String wsSessionId, String transId) {
        AbortTransactionRequestBean reqBean = new AbortTransactionRequestBean();
        
        reqBean.setTransactionId(transId);
        
        Class[] classes = {AbortTransactionRequestBean.class,
                TransactionResponseBean.class, BaseRequestBean.class,
                BaseResponseBean.class};

        
        WebServiceUtils wsu = new WebServiceUtils();
        
        TransactionResponseBean responseBean = (TransactionResponseBean) wsu
                .callWebService(wsSessionId, webServiceUrl, reqBean,
                        "NgFSWebService", "abortTransaction", classes);
        if (responseBean.getErrorKey() != null) {
            System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
        }    
    }
    
    /**
     * Same request shape as abortTransaction, but it calls the endTransaction operation of the
     * service.
     */
    private void endTransaction(String wsSessionId, String transId) {
        EndTransactionRequestBean reqBean = new EndTransactionRequestBean();
        
        reqBean.setTransactionId(transId);
        
        Class[] classes = {EndTransactionRequestBean.class,
                TransactionResponseBean.class, BaseRequestBean.class,
                BaseResponseBean.class};

        
        WebServiceUtils wsu = new WebServiceUtils();
        
        TransactionResponseBean responseBean = (TransactionResponseBean) wsu
                .callWebService(wsSessionId, webServiceUrl, reqBean,
                        "NgFSWebService", "endTransaction", classes);
        if (responseBean.getErrorKey() != null) {
            System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
        }    
    }

    /**
     * Needs user name, password and URL, so at least three arguments, before constructing.
     */
    public static void main(String[] args) {
        if (args.length < 3) {
            System.err
                    .println("Usage: TestWebServiceTransaction <UserName> <PassWord> <WebServiceUrl>");
        }
        else {
            TestWebServiceTransaction test = new TestWebServiceTransaction(args);
            test.runTest();
        }
    }
}

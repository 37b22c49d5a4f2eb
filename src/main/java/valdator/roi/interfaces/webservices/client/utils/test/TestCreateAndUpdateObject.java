/*
 * Creates, reads and updates a folder object within one server transaction. A folder with a
 * description is created at the root, and its DESCRIPTION attribute is read. The description is
 * then cleared with an update and read again to print the result. The constructor takes only user
 * and password and reads the URL from WsProperties, and main runs test only for a connected login.
 * No end-transaction call is made, so once begin succeeds the finally block always aborts the
 * transaction.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCreateObject;
import valdator.roi.interfaces.webservices.client.utils.filing.WsGetItemsAttributes;
import valdator.roi.interfaces.webservices.client.utils.filing.WsUpdateObject;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;

/**
 * 
 * Ein Ordner wird mit Beschreibung angelegt und dann per UpdateObject wird seine
 * Beschreibung wieder geleert.
 * 
 * 
 * TestCreateAndUpdateObject
 * 
 */

public class TestCreateAndUpdateObject extends TestBaseClass {
        
    /**
     * Reads only the first two arguments; main checks that at least two are present.
     */
    public TestCreateAndUpdateObject(String args[]) {
        setUserName(args[0]);
        setPassWord(args[1]);
        WsProperties prop =new WsProperties();
        setUrl(prop.getWebServiceUrl());
    }
       
    public void test(LoginResponseBean loginResponseBean) throws Exception {
        StringUtils su = new StringUtils();
        
        String transactionId = null;
        WsBeginTransaction wsBeginTransaction = null;
        try {
            
            wsBeginTransaction = new WsBeginTransaction(loginResponseBean, getUrl());
            int transactionTimeout = 30;
            wsBeginTransaction.setTransactionTimeout(transactionTimeout);
            TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
            checkResponseError(beginResponse);
            transactionId = beginResponse.getTransactionId();
            
            // 
            //  Ordner anlegen
            // 
            WsCreateObject ws = new WsCreateObject(loginResponseBean, getUrl(), transactionId);
            // The new folder goes under the root, which is identified by full path rather than by
            // ID.
            ws.setClassName("FolderObject");
            ws.setName("MeinTestFolderCreateAndUpdate");
            ObjectLookupBean destinationFolder = new ObjectLookupBean();
            destinationFolder.setFullPath("/");
            ws.setDestinationFolder(destinationFolder);
            ws.setDescription("Meine Description");
            ParseXMLResponseBean responseBean = ws.doWs();
            checkResponseError(responseBean);
            
            String [] folderId = responseBean.getReturnValues();
            Long fId = null;
            if (folderId != null) {
                // The returned ID is quoted text, so the quotes are stripped before parsing; a
                // quoted 7 yields 7. With no return values, fId stays null and the later lookups
                // use a null ID.
                fId = new Long (su.strReplace(folderId[0], "\"", ""));
              
            }
            
            System.err.println("Folder has been created with Id :" + fId);
            // 
            // Holen der Properties Description des Ordners
            // 
            WsGetItemsAttributes wsA = new WsGetItemsAttributes(loginResponseBean, getUrl(), transactionId);
            // This lookup bean, built from ID and class name, is reused for the update and for the
            // second read.
            ObjectLookupBean folder = new ObjectLookupBean();
            folder.setObjectId(fId);
            
            folder.setClassName("FolderObject");
            wsA.addObject(folder);
            wsA.addAttribute("DESCRIPTION");
            ItemsResponseBean responseBeanA = wsA.doWs();
            checkResponseError(responseBeanA);
            
            // Jetzt kommt wieder die Beschreibung des Ordners
            ItemBean [] items = responseBeanA.getItems();
            if (items != null) {
                int len = items.length;
                for (int i = 0; i < len; i++) {
                    System.err.println("\n\n");
                    // Index 0 of each item's attributes holds the one attribute requested,
                    // DESCRIPTION.
                    System.err.println("Description : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    System.err.println("\n\n");
                }
            }
            
            // 
            //  UpdateObject
            // 
            WsUpdateObject wsU = new WsUpdateObject(loginResponseBean, getUrl(), transactionId);
            
            // Setting DESCRIPTION to an empty string is the update under test, and the second read
            // below shows its result.
            wsU.addAttribute ("DESCRIPTION", "");
            wsU.setObject(folder);
            responseBean = wsU.doWs();
            checkResponseError(responseBean);
            
            //
            // Wir pruefen ob die Description nun wieder leer ist
            // 
            wsA = new WsGetItemsAttributes(loginResponseBean, getUrl(), transactionId);
            wsA.addObject(folder);
            wsA.addAttribute("DESCRIPTION");
            responseBeanA = wsA.doWs();
            checkResponseError(responseBeanA);
            
            items = responseBeanA.getItems();
            if (items != null) {
                int len = items.length;
                for (int i = 0; i < len; i++) {
                    System.err.println("\n\n");
                    String description = items[i].getAttributes()[0];
                    // After clearing, the attribute may come back as null or as the literal text
                    // null, and both print as an empty description. Any other value has its quotes
                    // stripped.
                    if (description == null || description.equals("null")) {
                        description = "";
                    } else {
                        description = su.strReplace(items[i].getAttributes()[0], "\"", "");
                    }
                    System.err.println("Description : " + description);
                    System.err.println("\n\n");
                    
                }
            }
          
        } catch (Exception e) {
            // The stack trace is printed and the method returns, but the finally block still runs
            // and aborts the open transaction.
            e.printStackTrace(System.err);
            return;
        } finally {
        
            // transactionId is never cleared inside the try, so this abort runs on success as well
            // as on any failure after begin.
            if (transactionId != null) {
                System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
                WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, getUrl(), transactionId);
                wsAbortTransaction.doWs();
                transactionId = null;
            }
        }
        
        
    }
    
    public static void main(String[] args) {
        
        if (args.length < 2) {
          System.err.println("Usage: TestCreateAndUpdateObject <UserName> <PassWord>");
        } else {
            try {
                TestCreateAndUpdateObject test = new TestCreateAndUpdateObject (args);
                // Einloggen
                LoginResponseBean loginResponseBean = test.runLogin (test.getUserName(), test.getPassWord(), test.getUrl());
                if (loginResponseBean.getConnected()) {
                    test.test(loginResponseBean);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            System.err.println ("ende test");
        } 
    }
 
}

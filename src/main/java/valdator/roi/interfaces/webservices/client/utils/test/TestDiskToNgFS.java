/*
 * Copies a local directory tree into a folder on the server. It creates a server folder for each
 * subdirectory and uploads each regular file into the matching folder. importDisk opens a
 * transaction, resolves the destination path to a folder ID and checks that the source is a
 * directory. It then hands the work to importRecursive, which ends and restarts the transaction in
 * batches and returns the transaction ID current at its end. That last transaction is ended
 * normally after logout, and the finally block aborts whatever transaction ID is still set after
 * an early exit.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCreateFolder;
import valdator.roi.interfaces.webservices.client.utils.filing.WsGetIdFromFullPath;
import valdator.roi.interfaces.webservices.client.utils.filing.WsUploadFile;
import valdator.roi.interfaces.webservices.client.utils.login.WsLogout;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsEndTransaction;

import java.io.File;
import java.io.FileInputStream;

/**
 * Alle Dokumente auf der Disk werden ins NgFS uebertragen
 * Das NgFS muss natuerlich schon existieren
 * 
 * Disk  : /test.txt
 * NgFS : /test
 * 
 * NgFS : /test/test.txt
 * 
 * 
 *
 */
public class TestDiskToNgFS extends TestBaseClass {

    /**
     * @alias Pfad auf der Disk
     */
    private String sourcePath = null;
    /**
     * @alias Pfad im NgFS auf den Server ohne / am Ende und mit / am Anfang
     */
    private String destinationPath = null;
    
    
   
   /**
    * Expects user, password, local source directory and server destination path at indices 0 to 3;
    * main checks the count.
    */
   public TestDiskToNgFS(String args[]) {
        setUserName(args[0]);
        setPassWord(args[1]);
        setSourcePath (args[2]);
        setDestinationPath(args[3]);
        WsProperties prop =new WsProperties();
        setUrl(prop.getWebServiceUrl());
    }
       
    public void importDisk(LoginResponseBean loginResponseBean) throws Exception {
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
          
           WsGetIdFromFullPath wsgidffpL = new WsGetIdFromFullPath(loginResponseBean, getUrl(), transactionId);
           wsgidffpL.setFullpath(getDestinationPath());
           // The destination folder must already exist. Its full path is turned into the ID under
           // which the top-level entries are created, and the error check uses the lookup's items
           // response bean.
           Long destinationID = wsgidffpL.doWs();
           checkResponseError(wsgidffpL.getItemsResponseBean());
          
           File f = new File (getSourcePath());
           if (!f.exists()) {
               throw new Exception ("SourcePath does not exist");
           }
           // A single file as source is rejected only after the transaction is open, so the
           // finally block aborts it.
           if (!f.isDirectory()) {
               throw new Exception ("SourcePath is not a Directory");
           }
           // With a limit of 2 and a counter starting at 1, the first entry runs in the opening
           // transaction and raises the counter to 2. The next entry then ends that transaction,
           // starts a new one, resets the counter to 1 and raises it back to 2. From then on, each
           // further entry at the same level starts a new transaction.
           int maxObjectPerTransaction = 2;
           int startTransactionCounter = 1;
           
          
           // importRecursive may have replaced the transaction, so its returned ID is stored back;
           // the end call below works on that latest ID.
           transactionId = importRecursive (loginResponseBean, transactionId, f, 
                                            destinationID,  maxObjectPerTransaction, 
                                            startTransactionCounter, transactionTimeout);
        
            WsLogout wsLogout = new WsLogout(loginResponseBean, getUrl());
            wsLogout.doWs();
           
            if (transactionId != null) {
                // Ending the last transaction normally and clearing the ID keeps the finally block
                // from aborting it.
                WsEndTransaction wsEndTransaction = new WsEndTransaction(loginResponseBean, getUrl(), transactionId);
                TransactionResponseBean responseEnd = wsEndTransaction.doWs();
                checkResponseError(responseEnd);
                transactionId = null;
            }
          
        } catch (Exception e) {
            // Failures are logged and swallowed, and the finally block aborts the ID last assigned
            // in this method. If importRecursive throws, that ID is still the one from before the
            // call, because replacements come back only on normal return.
            System.err.println("aborted : message : " + e.getMessage());
            return;
        } catch (Throwable ta) {
            ta.printStackTrace(System.err);
            return;
        } finally {
          if (transactionId != null) {
                System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
                WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, getUrl(), transactionId);
                wsAbortTransaction.doWs();
                transactionId = null;
            }
         }
    
    }
    
    /**
     * Ueberträgt den Inhalt des Verzeichnisses f rekursiv in den Ordner destinationId
     * und liefert die zuletzt verwendete Transaktions-ID zurueck.
     */
    private String importRecursive (LoginResponseBean loginResponseBean, String transactionId, File f, 
                                    Long destinationId, 
                                    int maxObjectPerTransaction, int startTransactionCounter,
                                    int transactionTimeout) 
    throws Exception{
        
        // listFiles returns null when f cannot be listed. In that case nothing is imported at this
        // level and the incoming transaction ID is returned unchanged.
        File [] myList = f.listFiles();
        if (myList != null) {
            int len = myList.length;
            // The rollover check runs before each entry and needs a non-null transaction ID. The
            // counter is a local copy, so increments made in a recursive call do not come back to
            // this level; only the possibly replaced transaction ID does.
            for (int i = 0; i < len; i++) {
                /*
                 *  Nach maxObjectPerTransaction Objekten wird die Transaktion beendet
                 *  und eine neue gestartet.
                 */
                if ((startTransactionCounter % maxObjectPerTransaction == 0) 
                        && (transactionId != null)) {
                    // Transaktion Ende
                    System.err.println("end Transaction");
                    // Ende der Transaktion
                    WsEndTransaction wsEndTransaction = new WsEndTransaction(loginResponseBean, getUrl(), transactionId);
                    TransactionResponseBean responseEnd = wsEndTransaction.doWs();
                    checkResponseError(responseEnd);
                    
                    // Wieder den Start der Transaktion
                    WsBeginTransaction wsBeginTransaction = new WsBeginTransaction(loginResponseBean, getUrl());
                    wsBeginTransaction.setTransactionTimeout(transactionTimeout);
                    TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
                    checkResponseError(beginResponse);
                    transactionId = beginResponse.getTransactionId();
                    // Resetting to 1 restarts the batch count for the new transaction at this
                    // recursion level.
                    startTransactionCounter = 1;
                }
                if (myList[i].isDirectory()) {
                    Long newDestinationId = createFolder(loginResponseBean, transactionId, myList[i].getName(), destinationId);
                    // The counter is raised before recursing, so the subdirectory starts its own
                    // count from this value. With the counter at 1, the child starts at 2 and
                    // rolls over before its first entry.
                    startTransactionCounter++;
                    // The child's returned transaction ID replaces this level's, so later entries
                    // use the transaction the child left open.
                    transactionId = importRecursive(loginResponseBean, transactionId, myList[i], newDestinationId,
                                                    maxObjectPerTransaction, startTransactionCounter,
                        transactionTimeout);
                    
                } else if (myList[i].isFile()) {
                    // Entries that are neither directories nor regular files match no branch, are
                    // skipped and do not raise the counter.
                    createFile(loginResponseBean, transactionId, myList[i], destinationId);
                    startTransactionCounter++;
                }
            }  
        }
        
        return transactionId;
    }

    /**
     * Legt einen Ordner im Zielordner destinationId an und liefert seine ID zurueck.
     */
    private Long createFolder (LoginResponseBean loginResponseBean, String transactionId, String name, Long destinationId) throws Exception  {
      
        
        // Creates the folder with a name and a generated description under the folder given by ID.
        // It returns the new ID parsed from the first quoted return value, or null when the server
        // returns none.
        WsCreateFolder wscf = new WsCreateFolder (loginResponseBean, getUrl(), transactionId);
        wscf.addAttribute("Name", name);
        wscf.addAttribute("Description", "Import with Webservices " + name);
        ObjectLookupBean destinationFolder = new ObjectLookupBean();
        destinationFolder.setObjectId(destinationId);
        destinationFolder.setClassName("FolderObject");
        wscf.setDestinationFolder(destinationFolder);
            
        ParseXMLResponseBean parseXMLResponseBean = wscf.doWs();
        checkResponseError(parseXMLResponseBean);
        String [] folderId = parseXMLResponseBean.getReturnValues();
        Long id = null;
        if (folderId != null) {
            StringUtils su = new StringUtils();
            id = new Long (su.strReplace(folderId[0], "\"", ""));
        }
        
        return id;
        
    }
    
    
    private void createFile (LoginResponseBean loginResponseBean, String transactionId, File f, Long destinationId)  throws Exception  {
        WsProperties prop = new WsProperties();
        // Uploads the file by name into the folder given by ID. The ID returned by the upload call
        // is not used, and the stream is closed only when the upload returns normally.
        WsUploadFile wsuf = new WsUploadFile (loginResponseBean, prop.getUploadUrl(), transactionId);
         
        FileInputStream fis = new FileInputStream (f);
        wsuf.setFileInputStream(fis);
        wsuf.setFileLength((int)f.length());
        wsuf.setFileName(f.getName());
        wsuf.setFolderId(destinationId);
        wsuf.doWs();
        fis.close();
    }
    
    public static void main(String[] args) {
        
        // Fewer than four arguments only prints usage; otherwise the import runs only for a
        // connected login.
        if (args.length < 4) {
          System.err.println("Usage: TestDiskToNgFS <UserName> <PassWord> <SourcePath(Disk-Path)> <DestinationPath(NgFS-Path)>");
        } else {
            try {
                TestDiskToNgFS test = new TestDiskToNgFS (args);
                // Einloggen
                LoginResponseBean loginResponseBean = test.runLogin (test.getUserName(), test.getPassWord(), test.getUrl());
                if (loginResponseBean.getConnected()) {
                    test.importDisk(loginResponseBean);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            System.err.println ("test ended");
        } 
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

}

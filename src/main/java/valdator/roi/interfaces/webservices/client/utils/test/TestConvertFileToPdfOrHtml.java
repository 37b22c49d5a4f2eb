/*
 * Uploads a local file to the server as a new file object, downloads it back converted to the
 * requested format, and writes the result to a local path. main checks the arguments, and the
 * constructor copies them into fields and reads the service URL from WsProperties. runLogin opens
 * the session, and convertFile does all server work inside one transaction. createFile creates the
 * object to get its ID, then streams the content into it, and that ID drives the download. The
 * transaction is never ended, only aborted, either on the success path or in the finally block.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCreateObject;
import valdator.roi.interfaces.webservices.client.utils.filing.WsDownloadFile;
import valdator.roi.interfaces.webservices.client.utils.filing.WsUploadFile;
import valdator.roi.interfaces.webservices.client.utils.login.WsLogout;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * Es wird eine Datei auf den Server geladen und im neuen Format wieder zurueck geschrieben.
 * 
 * TestConvertFileToPdfOrHtml
 * 
 */
public class TestConvertFileToPdfOrHtml extends TestBaseClass {

    /**
     * @alias Pfad auf der Disk zu dem File
     */
    private String sourcePath = null;
    /**
     * @alias Pfad auf der Disk zu der konvertierten Datei
     */
    private String destinationPath = null;
    
    /**
     * @alias Neues Format
     */
    private String newFormat = null;
    
    /**
     * Expects at least five arguments in the order user, password, source path, destination path
     * and format; main checks the count before calling.
     */
    public TestConvertFileToPdfOrHtml(String args[]) {
        setUserName(args[0]);
        setPassWord(args[1]);
        setSourcePath (args[2]);
        setDestinationPath(args[3]);
        setNewFormat(args[4]);
        WsProperties prop =new WsProperties();
        setUrl(prop.getWebServiceUrl());
    }

    public void convertFile(LoginResponseBean loginResponseBean) throws Exception {
        StringUtils su = new StringUtils();
        String transactionId = null;
        WsBeginTransaction wsBeginTransaction = null;
        try {
            wsBeginTransaction = new WsBeginTransaction(loginResponseBean, getUrl());
            int transactionTimeout = 30;
            wsBeginTransaction.setTransactionTimeout(transactionTimeout);
            TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
            checkResponseError(beginResponse);
            // The finally block tests this ID: while it is non-null, any exit from the try aborts
            // the transaction.
            transactionId = beginResponse.getTransactionId();
            
            // The source must be an existing regular file. It is checked only after the
            // transaction is open, so a bad path still leads to an abort in the finally block.
            File f = new File (getSourcePath());
            if (!f.exists()) {
                throw new Exception ("SourcePath not exists");
            }
            if (f.isDirectory()) {
                throw new Exception ("SourcePath is a Directory");
            }
            // Eine Datei wird in den Webservice geschrieben. Es wird eine
            // Valdator Core Datei erzeugt und die ID (als Rueckgabewert) wird in der Variablen
            // fileId gespeichert
            Long fileId = createFile(loginResponseBean, transactionId, f);
            
           //
           // Die erzeugte Datei wird im neuen Format wieder zurueck geholt
           //
           // Serverstring zum Downloaden
           WsProperties prop = new WsProperties();
           // The download uses its own URL from the properties rather than the general service
           // URL. It asks for the file by the ID returned from the upload, together with the
           // target format.
           WsDownloadFile wsdf = new WsDownloadFile(loginResponseBean, prop.getDownloadUrl(), transactionId);
           wsdf.setFileId(fileId);
           wsdf.setTargetFormat (getNewFormat());
           InputStream inStream = wsdf.doWs();
           if (inStream != null) {
               FileOutputStream fos = new FileOutputStream(getDestinationPath());
               byte[] buffer = new byte[1024];
               int read = 0;
               // read returns -1 at end of stream, so the loop copies up to 1024 bytes per pass
               // and stops only then. Passing the count to write keeps a short last block from
               // being padded with stale buffer bytes.
               while ((read = inStream.read(buffer)) >= 0) {
                   fos.write(buffer, 0, read);
               }
               fos.close();
               inStream.close();
               System.err.println("File has been sucessfully downloaded");
           } else {
               // A null stream is reported but not treated as an error, so execution goes on to
               // logout and abort.
               System.err.println("Error downloading file as pdf with id: " + fileId);
           }

            WsLogout wsLogout = new WsLogout(loginResponseBean, getUrl());
            wsLogout.doWs();
        
            // The explicit abort clears transactionId, which keeps the finally block from sending
            // a second abort.
            if (transactionId != null) {
                WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, getUrl(), transactionId);
                wsAbortTransaction.doWs();
                transactionId = null;
            }
          
        } catch (Exception e) {
            // Exceptions and other throwables from the try block are logged and swallowed, so
            // convertFile does not pass them to its caller.
            System.err.println("aborted: message : " + e.getMessage());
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
     * Creates a FileObject named after the local file, with the current time as ExpirationDate,
     * and reads the new object's ID from the first return value. It then uploads the file content
     * to that ID and returns the ID that the upload call reports.
     */
    private Long createFile (LoginResponseBean loginResponseBean, String transactionId, File f)  throws Exception  {
  
        WsProperties prop = new WsProperties();
        WsCreateObject wsco = new WsCreateObject(loginResponseBean, getUrl(), transactionId);
        ObjectLookupBean objectLookupBean = new ObjectLookupBean();
   
        wsco.addAttribute("Name", f.getName());
        wsco.setClassName("FileObject");
        wsco.addAttribute("ExpirationDate", new Date());
        ParseXMLResponseBean parseXMLResponseBean = wsco.doWs();
        checkResponseError(parseXMLResponseBean);
        String [] fileArr = parseXMLResponseBean.getReturnValues();
        Long fileId = null;
        StringUtils su = new StringUtils();
        if (fileArr != null) {
            // The return value arrives quoted, so the quotes are stripped before parsing; a quoted
            // 42 becomes the number 42. With no return values, fileId stays null and the upload is
            // still attempted with it.
            fileId = new Long (su.strReplace(fileArr[0], "\"", ""));
        }
 
        System.err.println("ID : " + fileId);
        WsUploadFile wsuf = new WsUploadFile (loginResponseBean, prop.getUploadUrl(), transactionId);
        
        FileInputStream fis = new FileInputStream (f);
        wsuf.setFileInputStream(fis);
        wsuf.setFileLength((int)f.length());
        wsuf.setFileId(fileId);
        fileId= wsuf.doWs();
        fis.close();
        return fileId;
    }
    
    public static void main(String[] args) {
        
        if (args.length < 5) {
          System.err.println("Usage: TestConvertFileToPdfOrHtml <UserName> <PassWord> <SourcePath(Disk-Path)> <DestinationPath(Disk-Path)> <newFormat(pdf or html)>");
        } else {
            try {
                TestConvertFileToPdfOrHtml test = new TestConvertFileToPdfOrHtml (args);
                // Einloggen
                LoginResponseBean loginResponseBean = test.runLogin (test.getUserName(), test.getPassWord(), test.getUrl());
                // Conversion runs only when the login reports a connected session; otherwise the
                // program just prints its end message.
                if (loginResponseBean.getConnected()) {
                    // Starte Conversion und lade Datei im neuen Format
                    test.convertFile(loginResponseBean);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            System.err.println ("test finished");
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

	public String getNewFormat() {
		return newFormat;
	}

	public void setNewFormat(String newFormat) {
		this.newFormat = newFormat;
	}

}

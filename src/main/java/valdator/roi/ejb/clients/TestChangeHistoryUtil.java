/*
 * Exercises ChangeHistoryUtils on repository objects through a session passed to the constructor
 * and kept in the one shared field. test01 dumps an object and all its history versions to a local
 * folder as content and attribute files. testRestore restores one history version inside a
 * transaction. test builds and trims history, switches ACLs, copies the object, and finally
 * deletes it along with every object found under its name. main connects with the system
 * credentials and runs only test01.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ChangeHistoryUtils;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TestChangeHistoryUtil
{
    /**
     * Set once by the constructor and used by every test method; nothing checks it for null.
     */
    private SessionController sessionController = null;
    
    public TestChangeHistoryUtil(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }
    
    
    public void test01(Long id) throws Exception {
        
        java.lang.String localPath = "c:\\temp\\aaaaa";
        File f = new File(localPath);
        f.mkdirs();
        
        // list returns null when the path is not a readable directory, hence the check. Each
        // listed entry is deleted, but a non-empty subfolder survives because File.delete then
        // returns false, which is ignored.
        java.lang.String allFiles[] = f.list();
        
        if(allFiles != null) {
            int len1 = allFiles.length;
            for(int i=0; i<len1; i++) {
                java.lang.String path = localPath + File.separator + allFiles[i];
                System.err.println("" + i + " : " + path);
                
                File f1 = new File(path);
                f1.delete();
            }
        }
        
        
        GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(id);
        ChangeHistoryUtils chu = new ChangeHistoryUtils(sessionController);
        
        System.err.println("HistoryCount = " + chu.getHistoryCount(gocb));
        
        // History objects are cast to FileObjectClientBean below and in printObjectToDisk, so the
        // object must be a file object or a ClassCastException ends the run.
        GlobalObjectClientBean[] allGocb = chu.getHistoryObjects(gocb);
        
        if(allGocb != null) {
            
            java.lang.String path = null;
            java.lang.String name = null;
            
            int len = allGocb.length;
            for(int i=0; i<len; i++) {
                // Each version gets its index as a prefix. For example, version 2 of report.txt
                // becomes 2_report.txt, with the attribute file 2_Att_report.txt.
                path = localPath+File.separator+ i + "_" ;
                name = allGocb[i].getName();
                
                printObjectToDisk(allGocb[i], path, name);
                
                System.err.println("Name (" + i + ") : " + allGocb[i].getName() + ", ID = " + allGocb[i].getId());
                System.err.println("  ContentSize : " + ((FileObjectClientBean)allGocb[i]).getContentSize());
                
            }
            
            // The current object is written with the ORG_ prefix, but only when getHistoryObjects
            // returned non-null.
            path = localPath+File.separator+ "ORG_";
            name = gocb.getName();
            printObjectToDisk(gocb, path, name);
            
        }
        
    }
    
    /**
     * Writes the content stream to path+name, plus a companion file path+"Att_"+name holding the
     * id, content size, description and extended-attribute XML. path already carries the folder
     * separator and prefix, so the names are simply concatenated.
     */
    private void printObjectToDisk(GlobalObjectClientBean gocb,java.lang.String path,java.lang.String name) throws Exception {
        
        File f2 = new File(path  + name);
        if(!f2.exists())
            f2.createNewFile();
        
        java.io.InputStream is1 = ((FileObjectClientBean)gocb).getContentStream();
        File file1 = new File(path  + name);
        java.io.FileOutputStream fos1 = new java.io.FileOutputStream(file1);
        
        {
            long wbyte = 0;
            try {
                byte[] buffer = new byte[1024];
                
                int read = 0;
                // read returns -1 at end of stream; a zero-length read keeps the loop going and
                // writes nothing.
                while ( (read = is1.read(buffer)) >= 0) {
                    wbyte += read;
                    fos1.write(buffer, 0, read);
                }
                
                System.err.println("wbyte geschrieben: " + wbyte);
            }
            catch (Exception e) {
                e.printStackTrace(System.err);
            }
            finally {
                fos1.close();
                is1.close();
            }
        }
        
        java.io.FileOutputStream fos2 = null;
        
        try {
            File file2 = new File(path + "Att_" +name);
            if(!file2.exists())
                file2.createNewFile();
            
            fos2 = new java.io.FileOutputStream(file2);
            StringBuffer sb = new StringBuffer();
            sb.append("ID: " + ((FileObjectClientBean)gocb).getId() + "\r\n");
            sb.append("FILESIZE: " + ((FileObjectClientBean)gocb).getContentSize() + "\r\n");
            sb.append("----- DESCRIPTION ---------\r\n");
            
            java.lang.String description = gocb.getDescription();
            
            // A null description becomes an empty section rather than the text null.
            sb.append(description == null? "" : description);
            sb.append("\r\n");
            sb.append("-----ENDE DESCRIPTION ---------\r\n");
            
            
            java.lang.String xml = gocb.getExtendedAttributesXml();
            
            
            sb.append(xml != null ? xml : "keine ExtendedAttributes");
            // getBytes uses the platform default charset, so non-ASCII text in the description or
            // XML is encoded according to the machine running the test.
            fos2.write(sb.toString().getBytes());
            
            
        }
        catch(Exception e) {
            e.printStackTrace(System.err);
        }
        finally {
            if(fos2 != null)
                fos2.close();
        }
    }
    
    /**
     * Restores the history version at index pos of the object with the given id inside a
     * RoiTransactionHandler transaction. When there is no history or pos is past the end, nothing
     * is restored, but the transaction still ends normally.
     */
    public void testRestore(Long id, int pos) throws Exception {
        
        RoiTransactionHandler rth = null;
        
        try{
            rth = new RoiTransactionHandler();
            rth.begin();
            
            GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(id);
            ChangeHistoryUtils chu = new ChangeHistoryUtils(sessionController);
            
            System.err.println("HistoryCount = " + chu.getHistoryCount(gocb));
            
            GlobalObjectClientBean[] allGocb = chu.getHistoryObjects(gocb);
            
            if(allGocb != null && allGocb.length > pos) {
                gocb.restoreHistoryObject(allGocb[pos],null);
            }
            
            rth.end();
            // Clearing rth marks success, so the finally below aborts only when begin, the restore
            // or end threw before this point.
            rth = null;
        }
        catch(Exception e) {
            e.printStackTrace(System.err);
            // The exception is rethrown after the finally has aborted the transaction. Exceptions
            // from abort itself are ignored so they cannot replace this one.
            throw e;
        }
        finally {
            try{
                if(rth != null) {
                    rth.abort();
                    rth = null;
                }
            }catch(Exception e1) {
                // egal
            }
        }
        
    }
    
    /**
     * Prints the history count after one makeHistory, after deleteHistoryObjects(gocb, 1), and
     * after ten more makeHistory calls. It then walks through ACL changes, a copy and deletion of
     * the object at path.
     */
    public void test(java.lang.String path) throws Exception {
        
        GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath(path);
        ChangeHistoryUtils chu = new ChangeHistoryUtils(sessionController);
        System.err.println("HistoryCount = " + chu.getHistoryCount(gocb));
        
        
        
        chu.makeHistory(gocb);
        System.err.println("HistoryCount = " + chu.getHistoryCount(gocb));
        
        chu.deleteHistoryObjects(gocb, 1);
        System.err.println("HistoryCount = " + chu.getHistoryCount(gocb));
        
        for(int i=0; i<10; i++) {
            chu.makeHistory(gocb);
        }
        System.err.println("HistoryCount = " + chu.getHistoryCount(gocb));
        
        
        // The name is captured before any change, so all three searches below look for the same
        // name.
        java.lang.String name = gocb.getName();
        SuperObjectClientBean[] soArr = sessionController.getSuperObjectByAttribute(
        sessionController,
        GlobalObjectClientBean.NAME_ATTRIBUTE,
        name,
        false,
        sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
        
        AccessControlListObjectClientBean acl = sessionController.getAclByName("Private");
        // Private is applied whether or not matches were found. Inside the block, the base ACL and
        // each match's ACL are printed, Public is applied, and both are printed again for
        // comparison.
        gocb.leaveAcl(acl, null);
        if(soArr != null) {
            System.err.println("Gefunden : " + soArr.length);
            System.err.println("ACL Basisi: " + gocb.getAcl().getName());
            for(int i=0; i<soArr.length; i++) {
                GlobalObjectClientBean go = (GlobalObjectClientBean)soArr[i];
                System.err.println("ACL Historie: " + go.getAcl().getName() + ", ID = " + go.getId());
            }
            System.err.println("Set ACL tu Public");
            acl = sessionController.getAclByName("Public");
            gocb.leaveAcl(acl, null);
            System.err.println("ACL Basisi: " + gocb.getAcl().getName());
            for(int i=0; i<soArr.length; i++) {
                GlobalObjectClientBean go = (GlobalObjectClientBean)soArr[i];
                System.err.println("ACL Historie: " + go.getAcl().getName() + ", ID = " + go.getId());
            }
            
        }
        
        // The copy goes into the object's first parent, so an object with no parents makes
        // getParents()[0] throw. The copy's name is the current milliseconds, an underscore and
        // the old name, e.g. 123_report.txt for report.txt.
        SuperObjectClientBeanDefinition mygocbdDef = gocb.getDefinition(sessionController);
        ((GlobalObjectClientBeanDefinition)mygocbdDef).setAddToFolderOption(gocb.getParents()[0]);
        mygocbdDef.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,AttributeValue.newAttributeValueObject("" + System.currentTimeMillis()+ "_" + gocb.getName()));
        gocb.copy(mygocbdDef);
        
        soArr = sessionController.getSuperObjectByAttribute(
        sessionController,
        GlobalObjectClientBean.NAME_ATTRIBUTE,
        name,
        false,
        sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
        if(soArr != null) {
            System.err.println("Gefunden nach Copy: " + soArr.length);
        }
        
        // After the original is deleted, every object still found under the old name is deleted
        // too; a null result prints a count of 0.
        gocb.delete();
        soArr = sessionController.getSuperObjectByAttribute(
        sessionController,
        GlobalObjectClientBean.NAME_ATTRIBUTE,
        name,
        false,
        sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
        if(soArr != null) {
            System.err.println("Gefunden : " + soArr.length);
            for(int i=0; i<soArr.length; i++) {
                soArr[i].delete();
            }
        } else
            System.err.println("Gefunden : 0");
    }
    
    public static void main(String[] args)
    {
        System.err.println("Hallo");
        try
        {
            
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestChangeHistoryUtil");
            // The same controller that opens the session here is handed to the test object for all
            // its calls.
            SessionController sessionController = SessionController.connect(credential);
            TestChangeHistoryUtil testChangeHistoryUtil = new TestChangeHistoryUtil(sessionController);
            
            
            Long id = new Long(1695472);
            testChangeHistoryUtil.test01(id);
            
        }
        catch(Exception e)
        {
            e.printStackTrace(System.err);
        }
        System.err.println("Ende Programm");
    }
    
}

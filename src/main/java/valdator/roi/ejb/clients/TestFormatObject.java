/*
 * Console driver for format-object and user-management calls against a session. main connects as
 * the system user and runs testJSP. testJSP opens its own connection and transaction, looks up a
 * fixed user and, if that user exists and is not admin-enabled, sets its password through
 * UserManager. test() prints whether any object uses the format resolved from a sample file name.
 * getAllContentObjectsWithExtension gathers file and folder-document objects whose names end in a
 * given extension.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.FormatObjectUtils;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;
import valdator.roi.search.SearchClass;

import java.util.Vector;

public class TestFormatObject
{
    private SessionController sessionController = null;

    public TestFormatObject(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    public void test() throws Exception
    {
        FormatObjectUtils utils = new FormatObjectUtils(sessionController);
        // The sample name only serves to resolve a format; the printed result is the boolean from
        // hasObjectWithThisFormatObject.
        System.err.println(""+utils.hasObjectWithThisFormatObject(sessionController.getFormatByFileName("aa.eml")));
    }

    public void testJSP() throws Exception
    {
        String userName = "d4wdemo_gl";
        String password = "PASSWORD_PLACEHOLDER";
        RoiProperties rp = new RoiProperties();
        CredentialObject co = new CredentialObject();
        co.setUserName(rp.getRoiSystemUser());
        co.setPassWord(rp.getRoiSystemPassword());
        // This local variable hides the field, so the method works on its own connection. If
        // connecting fails, the error is swallowed and the method does nothing.
        SessionController sessionController = null;
        try
        {
            sessionController = SessionController.connect(co);
        } catch (Exception e)
        {
            
        }
        
        if (sessionController != null)
        {
            RoiTransactionHandler rth = new RoiTransactionHandler();

            rth.begin();
            try
            {
                
                DirectoryUserObjectClientBean du = sessionController.getUserByName(userName);
                
                if (du != null && !du.getAdminenabled())
                {
                    UserManager um = new UserManager(sessionController);
                    UserManagerBean umb = new UserManagerBean();
                    umb.setPassWord(password);
                    um.update(umb, du);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
            finally
            {
                // end() runs even when the update fails, because that exception is caught and
                // printed inside the try.
                rth.end();
            }
        }
    }
    
    /**
     * For each of the two classes, runs a LIKE search on the name; extension "pdf" gives the
     * pattern "%.pdf". Hits from both classes are merged in order, cast to ContentInterface and
     * printed. The method returns null when there are no hits.
     */
    public ContentInterface[] getAllContentObjectsWithExtension(SessionController sessionController, String extension) throws Exception
    {
        ContentInterface[] allObject = null;

        String[] allInterfaces = new String[] {FileObjectClientBean.CLASS_NAME, FolderDocumentObjectClientBean.CLASS_NAME };
        Vector v = new Vector();
        int len = allInterfaces.length;
        for (int i = 0; i < len; i++)
        {
            SuperObjectClientBean[] allBeans = sessionController.getSuperObjectByAttributes(sessionController, sessionController.getClassObject(allInterfaces[i]), new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE }, new Object[] {"%." + extension }, new int[] {SearchClass.LIKE }, new boolean[] {true }, new int[] {SearchClass.AND }, null, null);
            if (allBeans != null)
            {
                int lenB = allBeans.length;
                for (int k = 0; k < lenB; k++)
                {
                    ContentInterface contentInterface = (ContentInterface) allBeans[k];
                    v.addElement(contentInterface);
                    System.err.println(contentInterface.getName());
                }
            }
        }
        len = v.size();
        if (len > 0)
        {
            allObject = new ContentInterface[len];
            for (int i = 0; i < len; i++)
            {
                allObject[i] = (ContentInterface) v.elementAt(i);
            }
        }
        return allObject;
    }

    public static void main(String[] args)
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestFormatObject");
            SessionController sessionController = SessionController.connect(credential);
            TestFormatObject testFormatObject = new TestFormatObject(sessionController);
            
            testFormatObject.testJSP();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
        System.err.println("Programm ende");
    }
}

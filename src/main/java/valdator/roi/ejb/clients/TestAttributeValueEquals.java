/*
 * Connects with the system user and password from RoiProperties. It then reads each effective
 * attribute of the global-object class from the root folder and prints whether that value equals
 * itself under the session-aware equals. All work runs in the constructor, which main only
 * triggers. Any exception stops the loop and is printed, and "Finished" is printed either way.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;

public class TestAttributeValueEquals
{
    public TestAttributeValueEquals()
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestAttributeValueEquals");
            
            SessionController sessionController =  SessionController.connect(credential);
            
            FolderObjectClientBean rootfolder = sessionController.getRootFolder();
            ClassObjectClientBean co = sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME);
            
            // Hashtable.elements returns the attribute objects in no defined order, so the output
            // order can change between runs.
            Hashtable goAttributes = co.getEffectiveAttributes();
            Enumeration enumH = goAttributes.elements();
            while(enumH.hasMoreElements()) {
                AttributeObjectClientBean ao = (AttributeObjectClientBean)enumH.nextElement();
                System.err.println("Att : " + ao.getName());
                AttributeValue av = rootfolder.getAttribute(ao.getName());
                // This compares av with itself, so any result other than true comes from the
                // equals method itself. A null av throws here and ends the whole loop through the
                // catch below.
                System.err.println("   Equals:" + av.equals(sessionController, av));
            }
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            java.lang.System.out.println("Exception: " + e.getMessage());
        }
        System.err.println("Finished");
    }
    
    public static void main(String[] args)
    {
        new TestAttributeValueEquals();
    }
    
}

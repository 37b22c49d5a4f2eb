/*
 * Logs in as the system user and prints the index XML produced by getParseableForIndexXml for one
 * folder found by a fixed path. main builds the session and passes it to the constructor, and
 * testGetXML uses it for the lookup.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

/**
 * XML mit Attributen 
 *
 */
public class TestExtendedAttributesXML {

    private SessionController sessionController = null;

    public TestExtendedAttributesXML(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    public void testGetXML() throws Exception {
        
        // The path is used exactly as written; the cast throws ClassCastException if the object
        // found at it is not a folder.
        FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/Home/roi/MyFiles/fs/$$NAME$$");
        System.err.println("XML \n"+folder.getParseableForIndexXml());
    }

    public static void main(String[] args) {

        System.err.println("Hallo");
        try {

            //             ------------- con root --------------

            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestExtendedAttributesXML");
            // Sessioncontroller
            SessionController sessionController = SessionController.connect(credential);

            TestExtendedAttributesXML ts = new TestExtendedAttributesXML(sessionController);
            ts.testGetXML();
        } catch (Exception e) {
            // Any failure in login, lookup or printing lands here, and the end message is still
            // printed.
            e.printStackTrace(System.err);
        }
        System.err.println("Ende Programm");
    } //main  
}

/*
 * Connects as the configured system user and, for the users named roi and then guest, runs a
 * directory user session facade update with the transaction flag set and the meta database group
 * path set to SystemUser. A new facade is built for the second user instead of reusing the first
 * one. Any exception, including one for roi, stops the run before the remaining update and is
 * printed.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.DirectoryUserObjectSessionFacade;

public class TestUpdateUserMetaDbWithBean {

    public TestUpdateUserMetaDbWithBean() {
        try {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestUpdateUserMetaDbWithBean");
            SessionController sessionController = SessionController.connect(credential);
            DirectoryUserObjectSessionFacade facade = new DirectoryUserObjectSessionFacade(sessionController);
            facade.setWithTransaction(true);
            facade.setGlobalObject(sessionController.getUserByName("roi"));
            facade.setMetaDbGroupPath("SystemUser");
            facade.update();
            facade = new DirectoryUserObjectSessionFacade(sessionController);
            facade.setWithTransaction(true);
            facade.setGlobalObject(sessionController.getUserByName("guest"));
            facade.setMetaDbGroupPath("SystemUser");
            facade.update();
            System.err.println("Finished");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
    }

    public static void main(String[] args) {
        new TestUpdateUserMetaDbWithBean();
    }
}

/*
 * Connects as a fixed user and prints whether DirectoryGroupCycleChecker reports a cycle for one
 * named directory group and a second named group passed as member. test looks up both groups by
 * name on the session given to the constructor, so main must connect before calling it.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.DirectoryGroupCycleChecker;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestDirectoryGroupCycleChecker {

    private SessionController sessionController = null;

    public TestDirectoryGroupCycleChecker(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    public void test() throws Exception {

        // Both lookups use exact group names; the checker receives the group first and the
        // candidate member second.
        DirectoryGroupObjectClientBean group = sessionController.getGroupByName(
                "GRP_S0_GRUPPIERUNG_HM.PS");
        DirectoryGroupObjectClientBean member = sessionController.getGroupByName(
                "GRP_COCKPIT");
        DirectoryGroupCycleChecker directoryGroupCycleChecker = new DirectoryGroupCycleChecker();
        System.err.println("Group has Cycle : " + directoryGroupCycleChecker.hasCycle(group, member));
    }

    public static void main(String[] args) {

        System.err.println("Hallo");
        try {

            //             ------------- con root --------------

            new RoiProperties();
            // Unlike the other clients here, the credentials are written in code rather than read
            // from RoiProperties; the RoiProperties instance is created and not kept.
            CredentialObject credential = new CredentialObject();
            credential.setUserName("roi");
            credential.setPassWord("<password>");
            credential.setModulInfo("TestDirectoryGroupCycleChecker");
            // Sessioncontroller
            SessionController sessionController = SessionController.connect(credential);

            TestDirectoryGroupCycleChecker testDirectoryGroupCycleChecker = new TestDirectoryGroupCycleChecker(sessionController);
            testDirectoryGroupCycleChecker.test();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        System.err.println("Ende Programm");
    } //main  

}

/*
 * Exercises moving folders to the recycle bin for a system-user session and a guest session, all
 * inside the constructor. It first deletes every object the system session reports as deleted,
 * then creates a test folder under the root, moves it to the recycle bin and lists the system
 * user's deleted objects. The same is repeated for a folder under the guest's MyFiles path, after
 * which the guest's deleted objects and all deleted objects are listed. Both test folders are
 * deleted at the end; any exception stops the run and is printed.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestDeleteToRecycling {

    public TestDeleteToRecycling() {
        try {
            //------------- con root --------------

            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestDeleteToRecycling");
            SessionController sessionController = SessionController.connect(credential);

            // Deleting every listed object first keeps earlier leftovers out of the listings
            // printed later; null entries in the array are skipped.
            GlobalObjectClientBean[] goArrDel = sessionController.getAllDeletedObjects();
            if (goArrDel != null) {
                int len = goArrDel.length;
                for (int i = 0; i < len; i++) {
                    if (goArrDel[i] != null) {
                        System.err.println("Del deleteToRecycling : " + goArrDel[i].getName());
                        goArrDel[i].delete();
                    }
                }
            }            
            RoiFileSystem rfs = new RoiFileSystem(sessionController);
            FolderObjectClientBean f = rfs.createFullpath(
                    "/RoiTestDeleteToRecycling");
            GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)f.getNewDefinition(sessionController);
            // The system option parentFolderOfDeleteObject is set to the root folder id, the
            // folder that holds the test folder.
            def.setSystemOption("parentFolderOfDeleteObject",sessionController.getRootFolder().getId());            
            f.deleteToRecycling(def);
            
            GlobalObjectClientBean[] goArr = sessionController.getMyDeletedObjects();
            if (goArr != null) {
                int len = goArr.length;
                for (int i = 0; i < len; i++) {
                    if (goArr[i] != null) {
                        System.err.println("My deleteToRecycling : " + goArr[i].getName());
                    }
                }
            }
            
            CredentialObject credentialGuest = new CredentialObject();
            credentialGuest.setUserName(rp.getRoiGuestUser());
            credentialGuest.setPassWord(rp.getRoiGuestPassword());
            credentialGuest.setModulInfo("TestDeleteToRecycling");
            SessionController sessionControllerGuest = SessionController.connect(credentialGuest);
            RoiFileSystem rfsGuest = new RoiFileSystem(sessionControllerGuest);
            FolderObjectClientBean fGuest = rfsGuest.createFullpath(
                    "/Home/guest/MyFiles/GuestTestDeleteToRecycling");
            // createFullpath is called on the parent path to obtain that folder's object, whose id
            // becomes the parent folder option below.
            FolderObjectClientBean fGuestParent = rfsGuest.createFullpath(
            "/Home/guest/MyFiles");
            def = (GlobalObjectClientBeanDefinition)fGuest.getNewDefinition(sessionController);
            def.setSystemOption("parentFolderOfDeleteObject",fGuestParent.getId());
            fGuest.deleteToRecycling(def);
            GlobalObjectClientBean[] goArrGuest = sessionControllerGuest.getMyDeletedObjects();
            if (goArrGuest != null) {
                int len = goArrGuest.length;
                for (int i = 0; i < len; i++) {
                    if (goArrGuest[i] != null) {
                        System.err.println("My GUEST deleteToRecycling : " + goArrGuest[i].getName());
                    }
                }
            }
            // The system session's getAllDeletedObjects call is made after both moves, so its list
            // is taken once both folders have been moved.
            GlobalObjectClientBean[] goArrAll = sessionController.getAllDeletedObjects();
            if (goArrAll != null) {
                int len = goArrAll.length;
                for (int i = 0; i < len; i++) {
                    if (goArrAll[i] != null) {
                        System.err.println("My All deleteToRecycling : " + goArrAll[i].getName());
                    }
                }
            }
            
            // Both folders are deleted through the objects returned by createFullpath, guest
            // folder first.
            fGuest.delete();
            f.delete();                      
            System.err.println("Finished");
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
    }

    public static void main(String[] args) {
        new TestDeleteToRecycling();
    }
}

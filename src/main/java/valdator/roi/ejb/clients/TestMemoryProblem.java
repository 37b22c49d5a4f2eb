/*
 * Logs in as the system user and fetches a MetaDb instance 500 times in one session, listing the
 * same property bundle on each pass and printing the pass number. It catches Throwable, so errors
 * such as OutOfMemoryError are printed rather than propagated.
 */
package valdator.roi.ejb.clients;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestMemoryProblem {
  public void doJob() {
    try {
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestMemoryProblem");
      SessionController sessionController = SessionController.connect(credential);

      
      
      for (int i=0; i<500; i++) {
        System.err.println("Durchlauf: "+i);
        MetaDb metaDb = sessionController.getMetaDbInstance();
        metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/clientexecute");
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
  
  public static void main(String[] args) {
    TestMemoryProblem tca = new TestMemoryProblem();
    tca.doJob();
  }
}

/*
 * Connects to the session layer as the configured system user, looks up the folder at a fixed
 * path, loads its items once and then prints the folder's name to standard error every 200
 * milliseconds. The loop has no exit condition, so the method only returns after an exception,
 * which is printed. putSeq records sequence numbers as keys of a shared table.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class TestUpdateCounter {

    private Hashtable seqHash = new Hashtable();

    public void doJob() {
        try {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestUpdateCounter");
            SessionController sessionController = SessionController.connect(credential);

            FolderObjectClientBean go = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Files");
            go.getItems();

            while (true) {
                System.err.println(go.getName());
                Thread.currentThread().sleep(200l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent callers can add keys safely to the table; a repeated number
     * overwrites the same key, so each value is held once.
     */
    public synchronized void putSeq(Long seq) {
        seqHash.put(seq,"");
    }

    public static void main(String[] args) {
        TestUpdateCounter tca = new TestUpdateCounter();
        tca.doJob();
    }
}

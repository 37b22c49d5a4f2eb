/*
 * Finds relation objects whose left object id is absent from the globalobject table and removes
 * the first one found, all inside one transaction. The test method builds a three-class joined
 * search, reads the hits and then either deletes one or prints the generated SQL; main only logs
 * in with the system user from RoiProperties and runs it. The transaction is ended on success, and
 * the finally block aborts it whenever ending was not reached.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderDeleteRelationObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

public class TestDeleteFolderDeletedRelations {

    private SessionController sessionController = null;

    public TestDeleteFolderDeletedRelations(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    public void test() throws Exception {
        RoiTransactionHandler rth = null;
        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            SearchClass sc = new SearchClass(sessionController);
            sc.setBindOn();
            sc.setClassname(new String[] {InternalObjectClientBean.CLASS_NAME, RelationObjectClientBean.CLASS_NAME, FolderDeleteRelationObjectClientBean.CLASS_NAME });
            // The two joins chain the internal object to the relation and the relation to the
            // folder-delete relation, so a hit needs rows in all three classes.
            sc.setJoin(InternalObjectClientBean.CLASS_NAME, null, RelationObjectClientBean.CLASS_NAME, null);
            sc.setJoin(RelationObjectClientBean.CLASS_NAME, null, FolderDeleteRelationObjectClientBean.CLASS_NAME, null);
            sc.setSearchClauseAND();
            // relations whose left object no longer exists
            sc.setAttributeNOT_IN(RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, "select id from globalobject aaa", false);
            sc.setSearchClauseAND();
            sc.openSearch(InternalObjectClientBean.CLASS_NAME);            
            InternalObjectClientBean[] objects = sc.getItemsInternalObject();
            // A null array means the search found nothing; in that case the generated SQL is
            // printed so the query can be checked by hand.
            if (objects != null) {                
                System.err.println("Anzahl gefunden"+objects.length);
                RelationObjectClientBean rel = (RelationObjectClientBean)objects[0];
                // Before the delete, the left object is set to the right object, so the relation
                // no longer points at the missing object.
                rel.setLeftObject(rel.getRightObject());
                rel.delete();
            } else {
                System.err.println("NICHTS gefunden : SQL\n"+sc.getSQL());
            }
            rth.end();
            // Clearing the handler after end keeps the finally block from aborting a committed
            // transaction; any exception before this point leaves it set, is not rethrown, and
            // leads to abort.
            rth = null;
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                if (rth != null) {
                    rth.abort();
                    rth = null;
                }
            } catch (Exception e) {
                // do nothing
            }
        }

    }

    public static void main(String[] args) {

        System.err.println("Hallo");
        try {
            RoiProperties rp = new RoiProperties();
            //------------- con root --------------

            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestDeleteFolderDeletedRelations");
            // Sessioncontroller
            SessionController sessionController = SessionController.connect(credential);

            TestDeleteFolderDeletedRelations testDeleteFolderDeletedRelations = new TestDeleteFolderDeletedRelations(sessionController);
            testDeleteFolderDeletedRelations.test();

        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        System.err.println("Ende Programm");
    } //main  

}

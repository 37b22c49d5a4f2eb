/*
 * Records, for each ACL, the objects where that ACL first takes effect in the folder tree. The
 * root folder is registered with its own ACL. A depth-first walk then visits every item, and
 * registers any item whose ACL id differs from the ACL of its containing folder. setRelationToAcl
 * adds a relation only when the ACL does not already return one for that object, so rerunning the
 * update adds no relation already present.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_3_4 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        createAclFirstAssociatedRelationObjects(sessionController);
    }

    /**
     * Walks the tree from the root folder and registers each object whose ACL differs from its parent's ACL.
     * 
     * @param sessionController
     * @throws Exception
     */
    public void createAclFirstAssociatedRelationObjects(SessionController sessionController) throws Exception {

        FolderObjectClientBean startFolder = sessionController.getRootFolder();
        AccessControlListObjectClientBean startAcl = startFolder.getAcl();
        System.err.println("FirstAssociatedAcl ACL : " + startAcl.getName() + " - " + startFolder.getAnyFolderPath() + "     (" + startFolder.getId() + ")");
        AccessControlListObjectClientBean lastAcl = startAcl;
        setRelationToAcl(sessionController, startFolder, startAcl);

        findFirstAssociatedAcl(sessionController, startFolder, lastAcl);

    }

    /**
     * The lookup before the add keeps at most one relation per ACL and object, as far as
     * getFirstAssociatedRelationObject reports it.
     */
    private void setRelationToAcl(SessionController sessionController, GlobalObjectClientBean obj, AccessControlListObjectClientBean vcrelacl)
            throws Exception {

        FirstAssociatedRelationObjectClientBean rel = vcrelacl.getFirstAssociatedRelationObject(obj);
        if (rel == null) {
            vcrelacl.addFirstAssociatedRelationObject(obj);
        }
        else {
            System.err.println("     ---> Relation schon vorhanden");
        }
    }

    /**
     * lastAcl is the ACL of startFolder, and each subfolder recurses with its own ACL, so every
     * item is compared with its direct parent folder. For example, with a root on ACL A, a folder
     * F on A and a document in F on B, only the document is registered, under B.
     */
    private void findFirstAssociatedAcl(SessionController sessionController, FolderObjectClientBean startFolder, AccessControlListObjectClientBean lastAcl)
            throws Exception {

        GlobalObjectClientBean[] items = startFolder.getItems();
        if (items != null) {
            int len = items.length;

            for (int i = 0; i < len; i++) {

                // The item itself is checked before the walk descends into it, so a folder's
                // relation is created before those of its contents.
                checkFirstAssociatedAcl(sessionController, items[i], lastAcl);

                if (items[i] instanceof FolderObjectClientBean) {
                    findFirstAssociatedAcl(sessionController, (FolderObjectClientBean) items[i], items[i].getAcl());
                }
            }
        }
    }

    private void checkFirstAssociatedAcl(SessionController sessionController, GlobalObjectClientBean obj, AccessControlListObjectClientBean lastAcl)
            throws Exception {

        AccessControlListObjectClientBean acl = obj.getAcl();

        // Unboxing with longValue compares the id values. Using != on the wrapper objects would
        // compare references, and could report a difference between equal ids.
        if (lastAcl.getId().longValue() != acl.getId().longValue()) {

            System.err.println("FirstAssociatedAcl ACL : " + acl.getName() + " - " + obj.getAnyFolderPath() + "     (" + obj.getId() + ")");
            setRelationToAcl(sessionController, obj, acl);
        }
    }

}

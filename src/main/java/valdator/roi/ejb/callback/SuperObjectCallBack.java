/*
 * Provides hook methods that run around object lifecycle operations such as create, update,
 * delete, copy, adding or removing items, deleting relations, recycling and undeleting. Every hook
 * has an empty body, so calling one does nothing unless a subclass overrides it. Each hook
 * receives the session controller and usually the object definition, and may throw to stop the
 * caller. Only isDeleted and leaveSystemOption have real logic. Both work on the definition's
 * system options: one reads a table of deleted keys, the other copies options between definitions
 * and then clears three of them.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class SuperObjectCallBack {

    /**
     * Unlike the later hooks, this one gets no client bean, only the definition the object will be
     * built from.
     */
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def)
            throws Exception {
    }

    public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception {
    }

    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception {
    }

    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception {
    }

    public void executeAfterUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception {
    }

    public void executeBeforeCopy(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception {
    }

    /**
     * Gets both beans, so an override can compare or link the copy with its source.
     */
    public void executeAfterCopy(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBeanSource, SuperObjectClientBean clientBeanDestination) throws Exception {
    }

    public void executeBeforeAddItem(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception {
    }

    public void executeAfterAddItem(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception {
    }

    /**
     * Returns true only when the definition carries an "IsDeleted" Hashtable that contains this
     * bean's key; a null definition or an absent option gives false. The bean must be non-null
     * whenever the option is present, because its id is read.
     */
    public boolean isDeleted(SuperObjectClientBeanDefinition def, SuperObjectClientBean socb) throws Exception {
        boolean bRet = false;
        if (def != null) {
            Hashtable isDeleted = (Hashtable) def.getSystemOption("IsDeleted");
            if (isDeleted != null) {
                // The key is the id, a space, then the class id; for id 42 and class id 7 it is
                // "42 7", so entries in the table must use this exact format.
                String key = "" + socb.getId() + " " + socb.getClassId();
                if (isDeleted.containsKey(key)) {
                    // Every match is logged to standard error.
                    System.err.println("isDeleted : " + key);
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * Does nothing if either definition is null.
     */
    public void leaveSystemOption(SuperObjectClientBeanDefinition source, SuperObjectClientBeanDefinition destination)
            throws Exception {
        if (source != null && destination != null) {
            // The bulk copy must come first, because it would otherwise bring back the three
            // options that are cleared below.
            destination.setAllSystemOption(source.getAllSystemOption());
            // remove all system options which are not to be transmitted here
            destination.setSystemOption("parentFolderOfDeleteObject", null);
            destination.setSystemOption("doNotDeleteObject", null);
            destination.setSystemOption("deleteAllReferencesFromThisObject", null);
        }
    }

    /**
     * The parameter order differs from the other hooks here: the client bean comes before the
     * definition, followed by the ACL.
     */
    public void executeBeforeLeaveAcl(SessionController sessionController, SuperObjectClientBean clientBean,
            SuperObjectClientBeanDefinition definition, AccessControlListObjectClientBean acl) throws Exception {
    }

    public void executeBeforeRemoveItem(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception {
    }

    public void executeBeforeDeleteRelation(SessionController sessionController, SuperObjectClientBeanDefinition def,
            GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
    }

    public void executeAfterDeleteRelation(SessionController sessionController, SuperObjectClientBeanDefinition def,
            GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
    }

    /**
     * This pair of hooks brackets deletion into recycling, as opposed to executeBeforeDelete.
     */
    public void executeAfterDeleteToRecycling(SessionController sessionController,
            SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    }

    public void executeBeforeDeleteToRecycling(SessionController sessionController,
            SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    }

    /**
     * This pair of hooks brackets the reverse of a delete to recycling.
     */
    public void executeAfterUndelete(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception {
    }

    public void executeBeforeUndelete(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception {
    }

}

/*
 * Stores, for every directory group and every custom ACL object, its folder path relative to a
 * fixed administration folder as a system option on the object itself. runUpdate runs the same
 * routine twice. Groups are measured against /valdator/roi/Administration/Group and stored under
 * GroupMetaDbGroupPath. Custom ACLs are measured against /valdator/roi/Administration/Role and
 * stored under AclMetaDbGroupPath. updateInternal walks each object's parent folders and writes a
 * fresh definition back through update.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_3_3 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        SuperObjectClientBean[] socb;
        FolderObjectClientBean baseFolder;

        socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false,
                sessionController.getClassObject(DirectoryGroupObjectClientBean.CLASS_NAME));
        baseFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Group");
        updateInternal(sessionController, socb, baseFolder, "GroupMetaDbGroupPath");

        socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false,
                sessionController.getClassObject(CustomAclObjectClientBean.CLASS_NAME));
        baseFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Role");
        updateInternal(sessionController, socb, baseFolder, "AclMetaDbGroupPath");
    }

    /**
     * Does nothing when either the object list or the base folder is null. A new definition is
     * built and written for each parent under baseFolder, so an object with two such parents is
     * updated twice and ends up with the path from the later parent.
     */
    private void updateInternal(SessionController sessionController, SuperObjectClientBean[] socb, FolderObjectClientBean baseFolder,
            String metaDbSystemOption) throws Exception {

        if (socb != null) {
            if (baseFolder != null) {

                GlobalObjectClientBean ro;
                GlobalObjectClientBean lo;
                SuperObjectClientBeanDefinition def;
                FolderObjectClientBean[] parents;
                String[] allPath;

                int len = socb.length;
                for (int i = 0; i < len; i++) {

                    ro = (GlobalObjectClientBean) socb[i];
                    parents = ro.getParents();

                    if (parents != null) {
                        int lenX = parents.length;
                        for (int j = 0; j < lenX; j++) {

                            lo = parents[j];
                            // A null result means this parent does not lie under baseFolder, and
                            // that parent is skipped.
                            allPath = lo.getAllFolderPath(baseFolder.getId());
                            if (allPath != null) {
                                // Only the first returned path is used, minus its first character,
                                // so "/Admins/Local" is stored as "Admins/Local".
                                String myGroupPath = allPath[0].substring(1);
                                System.err.println("executeAfterItemAdded myGroupPath : " + myGroupPath);

                                def = ro.getNewDefinition(sessionController);
                                def.setSystemOption(metaDbSystemOption, myGroupPath);
                                // The object's current flags are placed in the new definition next
                                // to the option, so the definition sent to update carries them.
                                def.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(ro.getFlags()));
                                ro.update(def);
                            }
                        }
                    }
                }
            }
        }
    }
}

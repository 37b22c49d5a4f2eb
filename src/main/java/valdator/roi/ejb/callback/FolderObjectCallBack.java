/*
 * Hooks folder-object lifecycle events, each adding its own step and then handing over to the
 * CustomGlobalObjectCallBack base. Adding an item copies a missing area name from the container,
 * notifies both objects, and may register the item in its ACL's first-associated-relation list.
 * Removing an item and the after-add hook notify both objects. For folders in the User, GroupRoot
 * or RoleRoot areas, the inner MetaDbSyncClass renames or deletes the matching folder under the
 * MetaDb tree when an update carries a name or the folder is deleted. Creation defaults the folder
 * flag to true, and a copy with the ChangeHistoryCopy option also sets NoCopyObjectsFromRelations.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class FolderObjectCallBack extends CustomGlobalObjectCallBack
{

    /**
     * Runs before ro is added into lo. The area name is inherited only when ro is a folder, and
     * inside that branch lo is cast to FolderObjectClientBean, so the container must be a folder
     * bean there.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void executeBeforeAddItem(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception
    {
        if (sessionController.isFolder(ro))
        {
            // A failing getter is treated like a missing area name, so the item inherits lo's area
            // name instead of aborting the add.
            String areaname = null;
            try
            {
                areaname = ((FolderObjectClientBean) ro).getAreaName();
            }
            catch (Exception e)
            {}
            // Example: an ro with a null or "" area under a container with area "User" ends up
            // with "User", while an ro already set to "GroupRoot" keeps its own value.
            if (areaname == null || (areaname != null && areaname.length() <= 0))
            {
                ((FolderObjectClientBean) ro).setAreaName(((FolderObjectClientBean) lo).getAreaName());
            }
        }

        GlobalObjectClientBean loGlobalObject = (GlobalObjectClientBean) lo;
        GlobalObjectClientBean roGlobalObject = (GlobalObjectClientBean) ro;

        // The left object is notified before the right one, and both receive the same pair of
        // beans, so each side can react to the pairing.
        loGlobalObject.executeBeforeItemAdded(sessionController, loGlobalObject, roGlobalObject);
        roGlobalObject.executeBeforeItemAdded(sessionController, loGlobalObject, roGlobalObject);

        // Registration is only considered when ro's ACL has no first associated relation for ro
        // yet, so repeated adds do not register it again.
        FirstAssociatedRelationObjectClientBean rel = ((GlobalObjectClientBean) ro).getAcl().getFirstAssociatedRelationObject(((GlobalObjectClientBean) ro));

        if (rel == null)
        {
            long loAclId = loGlobalObject.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE).getLong();
            long roAclId = roGlobalObject.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE).getLong();

            // Registration needs the two ACL attribute ids to differ. With lo 7 and ro 7 nothing
            // is added; with lo 7 and ro 9, ro is added to its ACL's list.
            if (loAclId != roAclId)
                ((GlobalObjectClientBean) ro).getAcl().addFirstAssociatedRelationObject(((GlobalObjectClientBean) ro));

        }

        // The base class runs last, so it sees the area name and ACL registration set above.
        super.executeBeforeAddItem(sessionController, def, lo, ro);
    }

    // ***** MetaDb-Ordnerhierarchie spiegeln ******/

    @Override
    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        FolderObjectClientBean folder = (FolderObjectClientBean) clientBean;

        // Mirroring only happens when the update definition carries a name attribute, and that new
        // name value is passed on as is.
        AttributeValue avName = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
        if (avName != null)
        {
            MetaDbSyncClass metaDbSyncClass = new MetaDbSyncClass(sessionController, folder);
            metaDbSyncClass.updateMetaDbPath(avName);
        }

        super.executeBeforeUpdate(sessionController, def, clientBean);
    }

    @Override
    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        FolderObjectClientBean folder = (FolderObjectClientBean) clientBean;

        // The mirror is looked up from the folder's path before the base delete handling is
        // called.
        MetaDbSyncClass metaDbSyncClass = new MetaDbSyncClass(sessionController, folder);
        metaDbSyncClass.deleteMetaDbPath();

        super.executeBeforeDelete(sessionController, def, clientBean);
    }

    // ******* Ordnerhierarchie spiegeln *******/

    private class MetaDbSyncClass
    {
        /**
         * Both paths stay null unless the constructor recognises the folder's area, and canDo
         * treats either null as nothing to mirror.
         */
        private String metaDbBasePath = null;
        private String basePath = null;
        private SessionController sessionController = null;
        private FolderObjectClientBean folder = null;

        /**
         * Only beans whose class name equals FolderObjectClientBean.CLASS_NAME, ignoring case, get
         * paths. A null or unrecognised area name leaves both paths null, because any exception
         * here is swallowed.
         */
        public MetaDbSyncClass(SessionController sessionController, FolderObjectClientBean folder)
        {
            this.sessionController = sessionController;
            this.folder = folder;

            try
            {
                if (folder.getClassName().equalsIgnoreCase(FolderObjectClientBean.CLASS_NAME))
                {
                    String areaname = null;
                    try
                    {
                        areaname = folder.getAreaName();
                    }
                    catch (Exception e)
                    {}
                    // Area names are matched ignoring case, so "user" or "roleroot" also match.
                    // Each match selects a MetaDb base and the administration folder for that
                    // area.
                    if (areaname.equalsIgnoreCase("User"))
                    {
                        this.metaDbBasePath = "MAIN_USER_MANAGEMENT";
                        this.basePath = "/valdator/roi/Administration/User"; // Pfad unter welchem User angelegt sind
                    }
                    else if (areaname.equalsIgnoreCase("GroupRoot"))
                    {
                        this.metaDbBasePath = "MAIN_GROUP_MANAGEMENT";
                        this.basePath = "/valdator/roi/Administration/Group"; // Pfad unter welchem Gruppen angelegt sind
                    }
                    else if (areaname.equalsIgnoreCase("RoleRoot"))
                    {
                        this.metaDbBasePath = "MAIN_ACL_MANAGEMENT";
                        this.basePath = "/valdator/roi/Administration/Role"; // Pfad unter welchem ACLs angelegt sind
                    }
                }
            }
            catch (Exception e)
            {}
        }

        private String getMetaDbBasePath()
        {
            return metaDbBasePath;
        }

        private String getBasePath()
        {
            return basePath;
        }

        /**
         * True only when the constructor set both paths.
         */
        private boolean canDo()
        {
            if (getMetaDbBasePath() != null && getBasePath() != null)
                return true;
            return false;
        }

        public void updateMetaDbPath(AttributeValue avName) throws Exception
        {
            if (canDo())
            {
                // Both public operations share this lookup. It first finds the folder's offset
                // below its area base, then the mirror at the same offset under the MetaDb base. A
                // missing mirror is skipped silently.
                GlobalObjectClientBean clientBean = getMetaDbFolder(getMetaDbBasePath(), getOffsetFolder(folder));

                if (clientBean != null)
                    clientBean.setName(avName.getString());
            }
        }

        public void deleteMetaDbPath() throws Exception
        {
            if (canDo())
            {
                GlobalObjectClientBean clientBean = getMetaDbFolder(getMetaDbBasePath(), getOffsetFolder(folder));

                if (clientBean != null)
                    clientBean.delete();
            }
        }

        /**
         * Resolves the folder's path relative to the area base folder. Returns null when the base
         * folder is not found or getAllFolderPath returns null. Otherwise it returns the first
         * path with its first character removed, e.g. "/Team/Sales" becomes "Team/Sales".
         */
        public String getOffsetFolder(FolderObjectClientBean folder) throws Exception
        {
            FolderObjectClientBean baseFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(this.basePath); // Basisordner des Bereichs finden
            String offsetFolder = null;
            if (baseFolder != null)
            {
                String[] allPath = folder.getAllFolderPath(baseFolder.getId());
                if (allPath != null)
                    offsetFolder = allPath[0].substring(1); // ersten Pfad ohne fuehrendes Zeichen nehmen
            }

            return offsetFolder;
        }

        /**
         * Builds "/valdator/ngos/MetaDb/" + base + "/" + offset. With base MAIN_USER_MANAGEMENT
         * and offset "Team/Sales", it looks up
         * "/valdator/ngos/MetaDb/MAIN_USER_MANAGEMENT/Team/Sales". A null offset returns null
         * without any lookup.
         */
        public GlobalObjectClientBean getMetaDbFolder(String metaDbBasePath, String offsetFolder) throws Exception
        {
            GlobalObjectClientBean clientBean = null;
            if (offsetFolder != null)
                clientBean = sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/" + metaDbBasePath + "/" + offsetFolder);

            return clientBean;
        }
    }

    /*
     * vor dem erzeugen von einem Folder Object Defaultwerte setzen
     */
    @Override
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception
    {
        FolderObjectClientBeanDefinition focbd = (FolderObjectClientBeanDefinition) def;

        // Only an absent isFolder value is defaulted, so an explicit false from the caller is
        // kept.
        if (focbd.getIsFolderAV() == null)
            focbd.setIsFolder(true);

        super.executeBeforeCreate(sessionController, def);
    }

    @Override
    public void executeBeforeRemoveItem(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception
    {
        GlobalObjectClientBean loGlobalObject = (GlobalObjectClientBean) lo;
        GlobalObjectClientBean roGlobalObject = (GlobalObjectClientBean) ro;

        // Same order as the add hook: the left object is notified first, then the right, both
        // before the base class.
        loGlobalObject.executeBeforeItemRemoved(sessionController, loGlobalObject, roGlobalObject);
        roGlobalObject.executeBeforeItemRemoved(sessionController, loGlobalObject, roGlobalObject);

        super.executeBeforeRemoveItem(sessionController, def, lo, ro);
    }

    @Override
    public void executeAfterDeleteRelation(SessionController sessionController, SuperObjectClientBeanDefinition def, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception
    {
        try
        {
            // Recomputes ro's first-associated ACL relation now that its relation to lo is gone.
            // Any failure is ignored, so the base handler is still called.
            sessionController.updateFirstAssociatedAclRelation(ro, ro, ro.getAcl(), lo);
        }
        catch (Exception e)
        {}

        super.executeAfterDeleteRelation(sessionController, def, lo, ro);
    }

    @Override
    public void executeAfterAddItem(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception
    {
        GlobalObjectClientBean loGlobalObject = (GlobalObjectClientBean) lo;
        GlobalObjectClientBean roGlobalObject = (GlobalObjectClientBean) ro;

        loGlobalObject.executeAfterItemAdded(sessionController, loGlobalObject, roGlobalObject);
        roGlobalObject.executeAfterItemAdded(sessionController, loGlobalObject, roGlobalObject);

        super.executeAfterAddItem(sessionController, def, lo, ro);

    }

    @Override
    public void executeAfterCopy(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBeanSource, SuperObjectClientBean clientBeanDestination) throws Exception
    {
        // Any value of the ChangeHistoryCopy option triggers this. The extra option is set on the
        // same definition, so it is in place when the base class is called.
        if (def.getSystemOption("ChangeHistoryCopy") != null)
        {
            def.setSystemOption("NoCopyObjectsFromRelations", "");
        }
        super.executeAfterCopy(sessionController, def, clientBeanSource, clientBeanDestination);
    }
}

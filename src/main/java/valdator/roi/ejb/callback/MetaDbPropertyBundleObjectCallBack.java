/*
 * Lifecycle hooks for bundle objects whose state is held in the meta-database global cache.
 * Creation forces the area-name attribute to "MetaDbProperty". Adding an item first checks for a
 * duplicate entry, then drops the cache entries of both sides of the link. Removing an item drops
 * the same entries without the duplicate check, and afterwards clears the removed item's whole
 * subtree. An update drops the bundle's own entry and, when the name changes, clears the subtrees
 * under every parent. Cache keys are the object id turned into a decimal string.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbGlobalCacheHandler;
import valdator.roi.metadb.common.MetaDbUtils;

public class MetaDbPropertyBundleObjectCallBack extends CustomFolderObjectCallBack {

    public MetaDbPropertyBundleObjectCallBack() {
        super();
    }

    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition) throws Exception {
        // Set on the definition before super runs, so the base create logic stores this area name
        // in place of any value the caller sent.
        createClientBeanDefinition.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, AttributeValue.newAttributeValueObject("MetaDbProperty"));
        super.executeBeforeCreate(sessionController, createClientBeanDefinition);
    }

    public void executeBeforeAddItem(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition, SuperObjectClientBean leftObject, SuperObjectClientBean rightObject) throws Exception {

        // checkForDuplicateEntry runs before any cache entry is dropped; a duplicate name throws.
        MetaDbUtils mdbu = new MetaDbUtils(sessionController);
        mdbu.checkForDuplicateEntry((GlobalObjectClientBean) leftObject, (GlobalObjectClientBean) rightObject);
        // Keys come from string concatenation, e.g. id 42 becomes "42". Both the parent and the
        // added item are invalidated before the base add runs.
        MetaDbGlobalCacheHandler.getInstance().invalidate("" + leftObject.getId());
        MetaDbGlobalCacheHandler.getInstance().invalidate("" + rightObject.getId());
        super.executeBeforeAddItem(sessionController, createClientBeanDefinition, leftObject, rightObject);
    }

    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition updateClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception {

        // The bundle's own cache entry is dropped before the base update runs, even when the name
        // stays the same.
        MetaDbGlobalCacheHandler.getInstance().invalidate("" + clientBean.getId());
        super.executeBeforeUpdate(sessionController, updateClientBeanDefinition, clientBean);
        // Only a NAME attribute present in the update definition can start the subtree pass; when
        // none is present, nothing more is done after super.
        AttributeValue avName = updateClientBeanDefinition.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
        if (avName != null) {
            String name = avName.getString();
            // Compares the stored name with the new one; if both are, e.g., "A", no subtree is
            // touched.
            if (!((GlobalObjectClientBean) clientBean).getName().equals(name)) {
                GlobalObjectClientBean[] parents = ((GlobalObjectClientBean) clientBean).getParents();
                if (parents != null) {
                    int len = parents.length;
                    for (int i = 0; i < len; i++) {
                        invalidateSubItems(parents[i]);
                    }
                }
            }
        }
    }

    public void executeBeforeRemoveItem(SessionController sessionController, SuperObjectClientBeanDefinition removeClientBeanDefinition, SuperObjectClientBean leftObject, SuperObjectClientBean rightObject) throws Exception {
        MetaDbGlobalCacheHandler.getInstance().invalidate("" + leftObject.getId());
        MetaDbGlobalCacheHandler.getInstance().invalidate("" + rightObject.getId());
        super.executeBeforeRemoveItem(sessionController, removeClientBeanDefinition, leftObject, rightObject);
        // Runs after super and clears the removed item together with everything below it.
        invalidateSubItems((GlobalObjectClientBean) rightObject);
    }

    /**
     * Recursive depth-first walk: it sends an update event for the bean, drops its cache entry,
     * and recurses into the items only of folder beans, so a non-folder bean ends that branch.
     */
    private void invalidateSubItems(GlobalObjectClientBean clientBean) throws Exception {
        sendUpdateEvent(clientBean, null);
        MetaDbGlobalCacheHandler.getInstance().invalidate("" + clientBean.getId());
        if (clientBean instanceof FolderObjectClientBean) {
            GlobalObjectClientBean[] subItems = ((FolderObjectClientBean) clientBean).getItems();
            if (subItems != null) {
                int len = subItems.length;
                for (int i = 0; i < len; i++) {
                    invalidateSubItems(subItems[i]);
                }
            }
        }
    }
}

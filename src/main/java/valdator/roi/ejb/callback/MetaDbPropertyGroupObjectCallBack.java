/*
 * Lifecycle hooks for property groups in the meta-database. Creation forces the area-name
 * attribute to "MetaDbProperty". Adding an item first checks for a duplicate. It then walks upward
 * from the left object, sending update events and dropping cache entries for it and its ancestor
 * groups, and finally invalidates both sides of the link. Updates and removals only drop the cache
 * entries of the objects involved, keyed by id as a string.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbGlobalCacheHandler;
import valdator.roi.metadb.common.MetaDbUtils;

public class MetaDbPropertyGroupObjectCallBack extends CustomFolderObjectCallBack {
    
    public MetaDbPropertyGroupObjectCallBack() {
        super();
    }

    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition) throws Exception 
    {
        // Overwrites any area name the caller sent, before the base create logic runs.
        createClientBeanDefinition.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, AttributeValue.newAttributeValueObject("MetaDbProperty"));
        super.executeBeforeCreate(sessionController, createClientBeanDefinition);
    }

    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition updateClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception {

        MetaDbGlobalCacheHandler.getInstance().invalidate("" + clientBean.getId());
        super.executeBeforeUpdate(sessionController, updateClientBeanDefinition, clientBean);
        
    }
    
    public void executeBeforeAddItem(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition, SuperObjectClientBean leftObject, SuperObjectClientBean rightObject) throws Exception 
    {
      MetaDbUtils mdbu = new MetaDbUtils(sessionController);
      // checkForDuplicateEntry runs before any cache invalidation; a duplicate name throws.
      mdbu.checkForDuplicateEntry((GlobalObjectClientBean)leftObject, (GlobalObjectClientBean)rightObject);
      // The upward walk starts at the left object; the right object is only invalidated directly
      // below.
      invalidateParentItems((GlobalObjectClientBean) leftObject);
      // Both ids are invalidated directly, e.g. ids 7 and 12 give the keys "7" and "12".
      MetaDbGlobalCacheHandler.getInstance().invalidate("" + leftObject.getId());
      MetaDbGlobalCacheHandler.getInstance().invalidate("" + rightObject.getId());
      super.executeBeforeAddItem(sessionController, createClientBeanDefinition, leftObject, rightObject);
    }

  public void executeBeforeRemoveItem(SessionController sessionController, SuperObjectClientBeanDefinition removeClientBeanDefinition, SuperObjectClientBean leftObject, SuperObjectClientBean rightObject) throws Exception {
      // Removal drops both cache entries before the base removal but, unlike adding, visits no
      // ancestors.
      MetaDbGlobalCacheHandler.getInstance().invalidate("" + leftObject.getId());
      MetaDbGlobalCacheHandler.getInstance().invalidate("" + rightObject.getId());
      super.executeBeforeRemoveItem(sessionController, removeClientBeanDefinition, leftObject, rightObject);
  }
  
  /**
   * The recursion climbs only while the bean is a property group. A parent of another type still
   * gets its event and cache drop, but its own parents are not visited.
   */
  private void invalidateParentItems(GlobalObjectClientBean clientBean) throws Exception
  {
      sendUpdateEvent(clientBean, null);
      MetaDbGlobalCacheHandler.getInstance().invalidate("" + clientBean.getId());
      if (clientBean instanceof MetaDbPropertyGroupObjectClientBean) {
          GlobalObjectClientBean[] parents = clientBean.getParents();
          if (parents != null) {
              int len = parents.length;
              for (int i = 0; i < len; i++) {
                  invalidateParentItems(parents[i]);
              }
          }
      }
  }
    
    
}

/*
 * Extends ACL deletion with the DeleteACL_And_AllObjectsWithThisACL system option. When that
 * option is set and the session has admin rights, every global object using this ACL is deleted
 * first, except the ACL object itself. Without admin rights, an AdminAccessNeeded error is
 * reported. Without the option, the hook behaves like its parent, whose reference check always
 * runs afterwards.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

public class CustomAccessControlListObjectCallBack extends AccessControlListObjectCallBack {

  public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) clientBean;

    if (def.getSystemOption("DeleteACL_And_AllObjectsWithThisACL") != null) {
      if (sessionController.isAdminEnabled()) {
          SearchClass sc = new SearchClass(sessionController);
          sc.setBindOn();
          sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME});
          sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.ACL_ATTRIBUTE, acl, false);
          sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
          GlobalObjectClientBean[] objects = sc.getItems();
          sc.closeSearch();
        if (objects != null) {
          // The list's own id is kept so that the list can be excluded if it appears among the
          // search results.
          long aclid = clientBean.getId();
          int len = objects.length;
          for (int i = 0; i < len; i++) {
            try {
              // Skips the list itself, which is left to the normal delete path.
              if (objects[i].getId().longValue() != aclid) {
                // Exceptions from single deletions are swallowed, so one object that cannot be
                // deleted does not stop the rest.
                objects[i].delete();
              }
            } catch (Exception e) {
            }
          }
        }
      } else {
        ExceptionUtils.handleException(
          "You can't delete all objects with this ACL (" + acl.getName() + ", admin access needed.",
          "valdator.roi.remote.exception.AdminAccessNeeded", ExceptionUtils.ADMINACCESSNEEDED_CODE);
      }
    }
    super.executeBeforeDelete(sessionController, def, clientBean);
  }
}

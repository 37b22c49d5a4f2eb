/*
 * Lifecycle hooks for access control lists. On create and update, the list's owner unique name is
 * kept equal to its name. Any grantee or revokee entry definitions carried on the definition are
 * created as internal objects bound to this list, and then the session resolves the list again.
 * Before delete, a count-only search checks whether any global object still points at the list.
 * Only when none does are its entries removed and the list dropped from the user resolver;
 * otherwise an error is reported through ExceptionUtils. Each hook calls the superclass hook after
 * its own work.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AclUserResolver;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

public class AccessControlListObjectCallBack extends CustomGlobalObjectCallBack {

  public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
    AccessControlListObjectClientBeanDefinition gDef = (AccessControlListObjectClientBeanDefinition) def;
    // The owner unique name mirrors the name given at creation.
    gDef.setOwnerUniqueName(gDef.getName());
    super.executeBeforeCreate(sessionController, def);
  }

  public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    // Runs after creation because the new entries need the created list bean to point at; the
    // super hook runs last.
    grantOrRevokeAccess(sessionController, (AccessControlListObjectClientBeanDefinition) def, (AccessControlListObjectClientBean) clientBean);
    super.executeAfterCreate(sessionController, def, clientBean);
  }

  /**
   * Creates each entry definition as an internal object, giving it this list as ACL when none was
   * set, then asks the session to resolve the list once. A null or empty array does nothing, and
   * resolveAcl is skipped as well.
   */
  private void grantOrRevokeAccess(SessionController sessionController, AccessControlListObjectClientBeanDefinition def, AccessControlListObjectClientBean acl) throws Exception {
    AccessControlEntryObjectClientBeanDefinition[] aces = def.getGranteeOrRevokeeAceDefinition();
    if (aces != null) {
      int len = aces.length;
      if (len > 0) {
        for (int i = 0; i < len; i++) {
          // Permission bundles are resolved before the entry is stored.
          aces[i].resolvePermissionBundles();
          // An entry that already names an ACL keeps it; only entries without one are attached to
          // this list.
          if (aces[i].getAttribute(AccessControlEntryObjectClientBean.ACL_ATTRIBUTE) == null) {
            aces[i].setAcl(acl);
          }
          sessionController.createInternalObject(aces[i]);
        }
        // Resolved once after all entries exist, not once per entry.
        sessionController.resolveAcl(acl);
      }
    }
  }

  public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    AccessControlListObjectClientBeanDefinition gDef = (AccessControlListObjectClientBeanDefinition) def;

    // Only a rename in this update changes the owner unique name; a null attribute means the name
    // is untouched.
    AttributeValue av = gDef.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
    if (av != null) {
      gDef.setOwnerUniqueName(av.getString());
    }

    // Unlike create, the entries are applied before the super update hook.
    grantOrRevokeAccess(sessionController, (AccessControlListObjectClientBeanDefinition) def, (AccessControlListObjectClientBean) clientBean);
    super.executeBeforeUpdate(sessionController, def, clientBean);
  }

  public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) clientBean;
        // Count-only search for global objects whose ACL attribute equals this list; the string
        // argument labels the search.
        SearchClass sc = new SearchClass(sessionController);
        sc.setBindOn();
        sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME});
        sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.ACL_ATTRIBUTE, acl, false);
        sc.setCountOnly(true);
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME, "AccessControlListObjectCallBack.executeBeforeDelete");
        int counter = sc.getSelectCounter();
        sc.closeSearch();
        // With zero references, the entries are removed first and then the list is dropped from
        // the resolver.
        if (counter == 0) {
      acl.removeAllAccessControlEntryObject();

      AclUserResolver res = new AclUserResolver(sessionController);
      res.removeAcl(acl);
    } else {
      // A referenced list is not cleared; the case is reported with the AclHasReference code.
      ExceptionUtils.handleException("ACL couldn't be deleted, it has a reference to an object",
        "valdator.roi.remote.exception.AclHasReference", ExceptionUtils.ACLHASREFERENCE_CODE);
    }
    super.executeBeforeDelete(sessionController, def, clientBean);
  }

  public void executeAfterUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    super.executeAfterUpdate(sessionController, def, clientBean);
  }
}

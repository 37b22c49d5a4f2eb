/*
 * Client view of an access control entry that reads the grantee, the granted flag, the owning ACL
 * and the permission bundles from named attributes. References to other objects are resolved
 * through the session controller held by the base bean. The bundle list is stored as a generic
 * internal-object array and converted to a typed array when it is read.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class AccessControlEntryObjectClientBean extends InternalObjectClientBean implements Serializable {

    /**
     * These names are the attribute keys that the matching definition class writes, so the getters
     * and setters must use the same constants.
     */
    public static String CLASS_NAME = "ACCESSCONTROLENTRYOBJECT";
    public static String PERMISSIONBUNDLEOBJECTS_ATTRIBUTE = "PERMISSIONBUNDLEOBJECTS";
    public static String GRANTEE_ATTRIBUTE = "GRANTEE";
    public static String GRANTED_ATTRIBUTE = "GRANTED";
    public static String ACL_ATTRIBUTE = "ACL";

    /** get a new definition for this class */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new AccessControlEntryObjectClientBeanDefinition(sessionController);
    }

    public DirectoryObjectClientBean getGrantee() throws Exception {
        // The stored reference is resolved as a global object and then narrowed by a cast, so a
        // grantee of any other type fails with a ClassCastException.
        return (DirectoryObjectClientBean) (this.getAttribute(GRANTEE_ATTRIBUTE)
                .getGlobalObjectClientBean(sessionController));
    }

    public boolean getGranted() throws Exception {
        return this.getAttribute(GRANTED_ATTRIBUTE).getBoolean();
    }

    public AccessControlListObjectClientBean getAcl() throws Exception {
        return (AccessControlListObjectClientBean) (this.getAttribute(ACL_ATTRIBUTE)
                .getGlobalObjectClientBean(sessionController));
    }

    /**
     * The conversion is built from the class name of the target element type, so every stored
     * element must be a PermissionBundleObjectClientBean.
     */
    public PermissionBundleObjectClientBean[] getPermissionBundleObjects() throws Exception {
        JavaUtil ju = new JavaUtil();
        InternalObjectClientBean[] iArr = this.getAttribute(PERMISSIONBUNDLEOBJECTS_ATTRIBUTE)
                .getInternalObjectClientBeanArray(sessionController);
        try {
            return (PermissionBundleObjectClientBean[]) ju.convertArray(iArr,
                    PermissionBundleObjectClientBean.class.getName());
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
            // This line is reached only if handleException returns without throwing, in which case
            // callers receive null rather than an array.
            return null;
        }

    }

}

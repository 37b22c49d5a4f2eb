/*
 * Builds the attribute set for a new or updated access control entry. The grantee, granted and ACL
 * setters write their attributes straight away. Permission bundles are first gathered in a private
 * Vector through the add methods and are written as one array attribute only when
 * resolvePermissionBundles runs, so that call must follow all additions. With nothing gathered,
 * the resolve step leaves the attribute untouched.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Vector;

public class AccessControlEntryObjectClientBeanDefinition extends InternalObjectClientBeanDefinition
        implements Serializable {

    /**
     * This field holds bundles until they are resolved into an attribute. It keeps insertion order
     * and duplicates, and it is never cleared.
     */
    private Vector permissionBundles = new Vector();

    /**
     * initialize the object
     * 
     * @param sessionController controller instance for database access
     */
    public AccessControlEntryObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        // Binds the definition to the entry class name; the second constructor lets a caller pass
        // another class name instead.
        super(sessionController, AccessControlEntryObjectClientBean.CLASS_NAME);
    }

    /**
     * initialize the object
     * 
     * @param sessionController controller instance for database access
     */
    public AccessControlEntryObjectClientBeanDefinition(SessionController sessionController, String className)
            throws Exception {
        super(sessionController, className);
    }

    /**
     * Does not check for null, so a null bundle is stored and later ends up inside the resolved
     * array.
     */
    public void addPermissionBundle(PermissionBundleObjectClientBean pb) throws Exception {
        permissionBundles.addElement(pb);
    }

    public void addPermissionBundles(PermissionBundleObjectClientBean[] pb) throws Exception {
        // A null array is ignored, but null elements inside it are still added.
        if (pb != null) {
            int len = pb.length;
            for (int i = 0; i < len; i++) {
                this.permissionBundles.addElement(pb[i]);
            }
        }
    }

    /**
     * Copies the gathered bundles into a typed array and stores it. Calling it twice writes the
     * full list again, including any bundles added since the first call. Example: after adding A,
     * resolving, adding B and resolving again, the attribute holds [A, B].
     */
    public void resolvePermissionBundles() throws Exception {
        int len = this.permissionBundles.size();
        if (len > 0) {
            PermissionBundleObjectClientBean[] pbArr = new PermissionBundleObjectClientBean[len];
            for (int i = 0; i < len; i++) {
                pbArr[i] = (PermissionBundleObjectClientBean) permissionBundles.elementAt(i);
            }
            setAttribute(AccessControlEntryObjectClientBean.PERMISSIONBUNDLEOBJECTS_ATTRIBUTE,
                    AttributeValue.newAttributeValueObject(pbArr));
        }
    }

    public void setGrantee(DirectoryObjectClientBean grantee) throws Exception {
        setAttribute(AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE,
                AttributeValue.newAttributeValueObject(grantee));
    }

    /**
     * The primitive value is boxed into a Boolean before it is stored.
     */
    public void setGranted(boolean granted) throws Exception {
        setAttribute(AccessControlEntryObjectClientBean.GRANTED_ATTRIBUTE,
                AttributeValue.newAttributeValueObject(new Boolean(granted)));
    }

    public void setAcl(AccessControlListObjectClientBean acl) throws Exception {
        setAttribute(AccessControlEntryObjectClientBean.ACL_ATTRIBUTE, AttributeValue.newAttributeValueObject(acl));
    }

}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the system acl object callback.
 */
public class CustomSystemAclObjectCallBack extends SystemAclObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the permission bundle object callback.
 */
public class CustomPermissionBundleObjectCallBack extends PermissionBundleObjectCallBack {
}

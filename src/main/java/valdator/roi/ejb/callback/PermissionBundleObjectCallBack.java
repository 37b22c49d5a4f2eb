/*
 * Internal-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class PermissionBundleObjectCallBack extends CustomInternalObjectCallBack {

  public PermissionBundleObjectCallBack() {
    super();
  }

}

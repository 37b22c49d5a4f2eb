/*
 * Declares a callback that adds nothing to CustomAccessControlListObjectCallBack, so it inherits
 * all of its behaviour unchanged.
 */
package valdator.roi.ejb.callback;

public class SystemAclObjectCallBack extends CustomAccessControlListObjectCallBack {

}

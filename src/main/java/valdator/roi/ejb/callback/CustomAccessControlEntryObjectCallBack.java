/*
 * Empty subclass of the access control entry callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAccessControlEntryObjectCallBack extends AccessControlEntryObjectCallBack {
}

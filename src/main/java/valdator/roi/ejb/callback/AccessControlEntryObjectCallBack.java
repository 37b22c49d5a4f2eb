/*
 * Adds no behaviour; access control entries reuse all inherited internal-object callback hooks.
 */
package valdator.roi.ejb.callback;

public class AccessControlEntryObjectCallBack extends CustomInternalObjectCallBack {
}

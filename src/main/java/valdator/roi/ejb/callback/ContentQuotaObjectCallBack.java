/*
 * Adds no behaviour; inherits all application-object callback hooks unchanged.
 */
package valdator.roi.ejb.callback;

public class ContentQuotaObjectCallBack extends CustomApplicationObjectCallBack {
}

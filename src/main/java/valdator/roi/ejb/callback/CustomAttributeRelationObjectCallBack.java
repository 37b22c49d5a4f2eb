/*
 * Empty subclass of the attribute relation callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAttributeRelationObjectCallBack extends AttributeRelationObjectCallBack {
}

/*
 * Empty subclass of the attribute DTD callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAttributeDTDObjectCallBack extends AttributeDTDObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the attribute object callback.
 */
public class CustomAttributeObjectCallBack extends AttributeObjectCallBack {
}

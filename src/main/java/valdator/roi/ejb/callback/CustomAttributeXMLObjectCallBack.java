package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the attribute XML object callback.
 */
public class CustomAttributeXMLObjectCallBack extends AttributeXMLObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the attribute search object callback.
 */
public class CustomAttributeSearchObjectCallBack extends AttributeSearchObjectCallBack {
}

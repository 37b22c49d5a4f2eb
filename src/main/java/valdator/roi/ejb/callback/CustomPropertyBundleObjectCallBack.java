package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the property bundle object callback.
 */
public class CustomPropertyBundleObjectCallBack extends PropertyBundleObjectCallBack {
}

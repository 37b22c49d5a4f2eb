package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the property object callback.
 */
public class CustomPropertyObjectCallBack extends PropertyObjectCallBack {
}

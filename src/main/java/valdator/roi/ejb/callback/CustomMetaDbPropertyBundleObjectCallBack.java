package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the MetaDb property bundle object callback.
 */
public class CustomMetaDbPropertyBundleObjectCallBack extends MetaDbPropertyBundleObjectCallBack {
}

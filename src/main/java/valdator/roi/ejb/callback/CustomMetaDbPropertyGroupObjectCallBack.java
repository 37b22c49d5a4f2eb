package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the MetaDb property group object callback.
 */
public class CustomMetaDbPropertyGroupObjectCallBack extends MetaDbPropertyGroupObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the MetaDb property entry object callback.
 */
public class CustomMetaDbPropertyEntryObjectCallBack extends MetaDbPropertyEntryObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the object media callback.
 */
public class CustomObjectMediaObjectCallBack extends ObjectMediaObjectCallBack {
}

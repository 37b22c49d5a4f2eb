package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the global object callback.
 */
public class CustomGlobalObjectCallBack extends GlobalObjectCallBack {
}

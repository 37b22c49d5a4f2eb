package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the version object callback.
 */
public class CustomVersionObjectCallBack extends VersionObjectCallBack {
}

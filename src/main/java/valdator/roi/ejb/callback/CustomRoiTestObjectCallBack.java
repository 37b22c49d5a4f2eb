package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the test object callback.
 */
public class CustomRoiTestObjectCallBack extends RoiTestObjectCallBack {
}

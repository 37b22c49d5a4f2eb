package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the info user profile object callback.
 */
public class CustomInfoUserProfileObjectCallBack extends InfoUserProfileObjectCallBack {
}

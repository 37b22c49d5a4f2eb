package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the primary user profile object callback.
 */
public class CustomPrimaryUserProfileObjectCallBack extends PrimaryUserProfileObjectCallBack {
}

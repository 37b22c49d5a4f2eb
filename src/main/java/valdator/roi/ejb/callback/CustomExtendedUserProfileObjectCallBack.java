package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the extended user profile callback.
 */
public class CustomExtendedUserProfileObjectCallBack extends ExtendedUserProfileObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the user profile callback.
 */
public class CustomUserProfileObjectCallBack extends UserProfileObjectCallBack {
}

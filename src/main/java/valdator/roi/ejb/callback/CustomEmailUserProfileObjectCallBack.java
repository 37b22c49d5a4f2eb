package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the email user profile object callback.
 */
public class CustomEmailUserProfileObjectCallBack extends EmailUserProfileObjectCallBack {
}

/*
 * Empty subclass of the application user profile callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAppUserProfileObjectCallBack extends AppUserProfileObjectCallBack {
}

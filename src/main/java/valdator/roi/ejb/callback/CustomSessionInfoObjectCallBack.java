package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the session info object callback.
 */
public class CustomSessionInfoObjectCallBack extends SessionInfoObjectCallBack {
}

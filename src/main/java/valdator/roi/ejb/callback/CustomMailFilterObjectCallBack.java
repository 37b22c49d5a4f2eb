package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the mail filter object callback.
 */
public class CustomMailFilterObjectCallBack extends MailFilterObjectCallBack {
}

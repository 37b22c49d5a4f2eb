package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the mail object callback.
 */
public class CustomMailObjectCallBack extends MailObjectCallBack {
}

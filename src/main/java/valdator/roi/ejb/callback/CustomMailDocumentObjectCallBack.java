package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the mail document object callback.
 */
public class CustomMailDocumentObjectCallBack extends MailDocumentObjectCallBack {
}

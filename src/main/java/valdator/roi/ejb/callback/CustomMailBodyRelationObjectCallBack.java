package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the mail body relation object callback.
 */
public class CustomMailBodyRelationObjectCallBack extends MailBodyRelationObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the mail msg relation object callback.
 */
public class CustomMailMsgRelationObjectCallBack extends MailMsgRelationObjectCallBack {
}

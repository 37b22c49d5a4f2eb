package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the mail attachments relation object callback.
 */
public class CustomMailAttachmentsRelationObjectCallBack extends MailAttachmentsRelationObjectCallBack {
}

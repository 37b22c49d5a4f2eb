/*
 * Empty subclass of the attachments relation callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAttachmentsRelationObjectCallBack extends AttachmentsRelationObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * MailAttachmentsObject is based on AllocationRelationObject.
 * So we default use AllocationRelationObjectCallBack.
 */
public class MailAttachmentsRelationObjectCallBack extends CustomAllocationRelationObjectCallBack
{

}

package valdator.roi.ejb.callback;

/**
 * MailMsgRelationObject is based on AllocationRelationObject.
 * So we default use AllocationRelationObjectCallBack.
 */
public class MailMsgRelationObjectCallBack extends CustomAllocationRelationObjectCallBack
{

}

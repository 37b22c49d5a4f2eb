package valdator.roi.ejb.callback;

/**
 * MailBodyObject is based on AllocationRelationObject.
 * So we defaultly can use AllocationRelationObjectCallBack.
 */
public class MailBodyRelationObjectCallBack extends CustomAllocationRelationObjectCallBack
{

}

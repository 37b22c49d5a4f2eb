package valdator.roi.ejb.callback;

/**
 * LinkRelationObject is in fact based on AllocationRelationObject.
 * So we defaultly can use AllocationRelationObjectCallBack.
 */

public class LinkRelationObjectCallBack extends CustomAllocationRelationObjectCallBack
{

}

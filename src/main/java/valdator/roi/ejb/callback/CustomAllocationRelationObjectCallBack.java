/*
 * Empty subclass of the allocation relation callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAllocationRelationObjectCallBack extends AllocationRelationObjectCallBack {
}

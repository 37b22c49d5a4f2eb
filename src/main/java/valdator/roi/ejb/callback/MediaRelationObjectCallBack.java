/*
 * Allocation-relation callback that adds no behaviour; every hook comes from its base class.
 */
package valdator.roi.ejb.callback;

public class MediaRelationObjectCallBack extends CustomAllocationRelationObjectCallBack {

    public MediaRelationObjectCallBack() {
        super();
    }
}

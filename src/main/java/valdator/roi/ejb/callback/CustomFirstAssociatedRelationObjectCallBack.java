package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the first associated relation object callback.
 */
public class CustomFirstAssociatedRelationObjectCallBack extends FirstAssociatedRelationObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the relation object callback.
 */
public class CustomRelationObjectCallBack extends RelationObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the media relation object callback.
 */
public class CustomMediaRelationObjectCallBack extends MediaRelationObjectCallBack {
}

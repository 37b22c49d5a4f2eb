package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the link relation object callback.
 */
public class CustomLinkRelationObjectCallBack extends LinkRelationObjectCallBack {
}

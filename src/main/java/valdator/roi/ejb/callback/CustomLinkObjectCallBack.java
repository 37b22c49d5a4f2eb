package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the link object callback.
 */
public class CustomLinkObjectCallBack extends LinkObjectCallBack {
}

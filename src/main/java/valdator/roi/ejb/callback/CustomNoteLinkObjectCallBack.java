package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the note link object callback.
 */
public class CustomNoteLinkObjectCallBack extends NoteLinkObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the format object callback.
 */
public class CustomFormatObjectCallBack extends FormatObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the file object callback.
 */
public class CustomFileObjectCallBack extends FileObjectCallBack {
}

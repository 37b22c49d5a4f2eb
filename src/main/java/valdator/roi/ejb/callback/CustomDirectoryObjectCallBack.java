package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the directory object callback.
 */
public class CustomDirectoryObjectCallBack extends DirectoryObjectCallBack {
}

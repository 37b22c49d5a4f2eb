package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the directory user object callback.
 */
public class CustomDirectoryUserObjectCallBack extends DirectoryUserObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the directory group object callback.
 */
public class CustomDirectoryGroupObjectCallBack extends DirectoryGroupObjectCallBack {
}

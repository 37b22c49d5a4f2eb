package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the folder object callback.
 */
public class CustomFolderObjectCallBack extends FolderObjectCallBack {
}

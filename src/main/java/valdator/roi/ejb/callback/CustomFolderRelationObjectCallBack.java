package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the folder relation callback.
 */
public class CustomFolderRelationObjectCallBack extends FolderRelationObjectCallBack {
}

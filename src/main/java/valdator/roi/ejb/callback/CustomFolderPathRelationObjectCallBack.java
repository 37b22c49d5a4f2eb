package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the folder path relation object callback.
 */
public class CustomFolderPathRelationObjectCallBack extends FolderPathRelationObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the folder delete relation object callback.
 */
public class CustomFolderDeleteRelationObjectCallBack extends FolderDeleteRelationObjectCallBack {
}

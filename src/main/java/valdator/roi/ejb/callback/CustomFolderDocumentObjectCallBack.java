package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the folder document callback.
 */
public class CustomFolderDocumentObjectCallBack extends FolderDocumentObjectCallBack {
}

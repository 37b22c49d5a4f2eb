package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the file relation object callback.
 */
public class CustomFileRelationObjectCallBack extends FileRelationObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the change history relation object callback.
 */
public class CustomChangeHistoryRelationObjectCallBack extends ChangeHistoryRelationObjectCallBack {
}

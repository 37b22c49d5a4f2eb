package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond SuperObjectCallBack; database objects have no callback of their own.
 */
public class CustomDataBaseObjectCallBack extends SuperObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the content quota object callback.
 */
public class CustomContentQuotaObjectCallBack extends ContentQuotaObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the internal object callback.
 */
public class CustomInternalObjectCallBack extends InternalObjectCallBack {
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the class object callback.
 */
public class CustomClassObjectCallBack extends ClassObjectCallBack {
}

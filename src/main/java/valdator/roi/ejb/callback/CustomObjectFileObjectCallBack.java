package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the object file callback.
 */
public class CustomObjectFileObjectCallBack extends ObjectFileObjectCallBack {
}

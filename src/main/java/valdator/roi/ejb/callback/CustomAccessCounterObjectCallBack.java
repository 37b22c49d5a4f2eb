/*
 * Empty subclass of the access counter callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAccessCounterObjectCallBack extends AccessCounterObjectCallBack {
}

/*
 * Empty subclass of the per-user access counter callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAccessCounterUserObjectCallBack extends AccessCounterUserObjectCallBack {
}

/*
 * Callback for internal objects, adding nothing to SuperObjectCallBack's behaviour.
 */
package valdator.roi.ejb.callback;

public class InternalObjectCallBack extends SuperObjectCallBack
{

}

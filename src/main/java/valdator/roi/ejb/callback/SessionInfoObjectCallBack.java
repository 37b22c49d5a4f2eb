/*
 * Internal-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class SessionInfoObjectCallBack extends CustomInternalObjectCallBack {

    public SessionInfoObjectCallBack() {
        super();
    }
}

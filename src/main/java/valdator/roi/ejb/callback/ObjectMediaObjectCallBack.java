/*
 * File-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class ObjectMediaObjectCallBack extends CustomFileObjectCallBack {

    public ObjectMediaObjectCallBack() {
        super();
    }
}

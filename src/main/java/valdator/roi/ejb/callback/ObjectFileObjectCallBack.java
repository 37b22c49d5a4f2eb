/*
 * File-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class ObjectFileObjectCallBack extends CustomFileObjectCallBack {

    public ObjectFileObjectCallBack() {
        super();
    }

}

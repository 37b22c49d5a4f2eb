/*
 * File-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class RoiTestObjectCallBack extends CustomFileObjectCallBack {

    public RoiTestObjectCallBack() {
        super();
    }
}

/*
 * File-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class NoteFileObjectCallBack extends CustomObjectFileObjectCallBack {

  public NoteFileObjectCallBack() {
    super();
  }
}

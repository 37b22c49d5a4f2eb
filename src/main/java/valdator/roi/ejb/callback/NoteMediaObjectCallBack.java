/*
 * Media-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class NoteMediaObjectCallBack extends CustomObjectMediaObjectCallBack {

  public NoteMediaObjectCallBack() {
    super();
  }
}

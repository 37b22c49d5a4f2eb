/*
 * Link-object callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class NoteLinkObjectCallBack extends CustomLinkObjectCallBack {

  public NoteLinkObjectCallBack() {
    super();
  }
}

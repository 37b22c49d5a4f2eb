/*
 * User-profile callback that adds no behaviour; every hook is inherited.
 */
package valdator.roi.ejb.callback;

public class PrimaryUserProfileObjectCallBack extends CustomUserProfileObjectCallBack {

  public PrimaryUserProfileObjectCallBack() {
    super();
  }
}

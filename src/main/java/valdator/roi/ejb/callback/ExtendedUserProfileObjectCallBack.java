/*
 * Subclass that adds no behaviour; its constructor only calls the superclass one.
 */
package valdator.roi.ejb.callback;

public class ExtendedUserProfileObjectCallBack extends
		CustomUserProfileObjectCallBack {

	public ExtendedUserProfileObjectCallBack() {
		super();
	}

}

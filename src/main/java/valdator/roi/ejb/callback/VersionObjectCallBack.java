/*
 * Declares a callback that adds nothing to CustomGlobalObjectCallBack, so it inherits all of its
 * behaviour unchanged.
 */
package valdator.roi.ejb.callback;

public class VersionObjectCallBack extends CustomGlobalObjectCallBack {

}

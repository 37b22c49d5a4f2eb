/*
 * Empty subclass of the any-object relation callback; inherits everything.
 */
package valdator.roi.ejb.callback;

public class CustomAnyObjectRelationObjectCallBack extends AnyObjectRelationObjectCallBack {
}

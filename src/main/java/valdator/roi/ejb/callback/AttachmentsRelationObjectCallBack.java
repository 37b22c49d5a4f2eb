/*
 * Adds no behaviour; inherits all relation-object callback hooks unchanged.
 */
package valdator.roi.ejb.callback;

public class AttachmentsRelationObjectCallBack extends CustomRelationObjectCallBack {
}

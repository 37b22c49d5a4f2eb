/*
 * Declares no members, so every callback behavior comes from CustomRelationObjectCallBack.
 */
package valdator.roi.ejb.callback;

public class FirstAssociatedRelationObjectCallBack extends CustomRelationObjectCallBack {

}

/*
 * Declares no members, so every callback behavior comes from
 * CustomAllocationRelationObjectCallBack.
 */
package valdator.roi.ejb.callback;

public class FileRelationObjectCallBack extends CustomAllocationRelationObjectCallBack{
}

package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the group member relation object callback.
 */
public class CustomGroupMemberRelationObjectCallBack extends GroupMemberRelationObjectCallBack {
}

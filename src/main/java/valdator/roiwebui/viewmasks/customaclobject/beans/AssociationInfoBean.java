package valdator.roiwebui.viewmasks.customaclobject.beans;

import valdator.roiwebui.common.PathInfoBean;

/**
 * One path under which an object that uses the ACL is filed (icon, object id, folder, start
 * folder, chain id and the path with the object's name). A bean with no values separates the
 * paths of one object from those of the next.
 */
public class AssociationInfoBean extends PathInfoBean
{
}

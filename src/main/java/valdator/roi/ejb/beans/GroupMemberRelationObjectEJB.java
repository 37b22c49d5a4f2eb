package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * GroupMemberRelationEntityBean
 */
public class GroupMemberRelationObjectEJB extends RelationObjectEJB implements SessionBean{
}

package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * LinkRelationEntityBean
 */
public class LinkRelationObjectEJB extends AllocationRelationObjectEJB implements SessionBean{
}

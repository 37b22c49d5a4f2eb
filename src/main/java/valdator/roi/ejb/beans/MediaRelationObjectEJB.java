package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * MediaRelationEntityBean
 */
public class MediaRelationObjectEJB extends AllocationRelationObjectEJB implements SessionBean{
}

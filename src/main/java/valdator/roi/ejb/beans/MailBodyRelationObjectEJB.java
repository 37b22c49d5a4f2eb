package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * MailBodyRelationEntityBean
 */
public class MailBodyRelationObjectEJB extends AllocationRelationObjectEJB implements SessionBean{
}

package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * MailMsgRelationEntityBean
 */
public class MailMsgRelationObjectEJB extends AllocationRelationObjectEJB implements SessionBean{
}

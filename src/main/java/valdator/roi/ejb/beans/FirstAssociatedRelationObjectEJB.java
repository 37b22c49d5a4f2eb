/*
 * Session bean that inherits all of its behavior from RelationObjectEJB unchanged.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class FirstAssociatedRelationObjectEJB extends RelationObjectEJB implements SessionBean
{

}

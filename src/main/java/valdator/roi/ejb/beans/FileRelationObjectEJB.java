/*
 * Session bean that inherits all of its behavior from AllocationRelationObjectEJB unchanged.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class FileRelationObjectEJB extends AllocationRelationObjectEJB implements SessionBean
{

}

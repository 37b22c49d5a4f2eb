/*
 * Session bean with no members of its own; all behavior comes from ApplicationObjectEJB.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class ContentQuotaObjectEJB extends ApplicationObjectEJB implements SessionBean 
{
	public ContentQuotaObjectEJB()
	{
		super();
	}
}

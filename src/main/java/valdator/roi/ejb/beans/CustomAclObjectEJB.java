/*
 * Session bean adding nothing of its own; all behavior comes from AccessControlListObjectEJB.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class CustomAclObjectEJB extends AccessControlListObjectEJB implements SessionBean 
{
	public CustomAclObjectEJB()
	{
		super();
	}
}

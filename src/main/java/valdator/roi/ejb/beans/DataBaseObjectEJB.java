package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * For all functions see {@link valdator.roi.ejb.beans.SuperObjectEJB}
 */
public class DataBaseObjectEJB extends SuperObjectEJB implements SessionBean 
{
	/**
	 * Only calls super; the public no-argument constructor is needed by the container.
	 */
	public DataBaseObjectEJB()
	{
		super();
	}
}

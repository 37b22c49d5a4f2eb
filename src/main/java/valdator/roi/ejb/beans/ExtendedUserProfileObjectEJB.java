/*
 * Session bean that inherits all of its behavior from UserProfileObjectEJB unchanged.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class ExtendedUserProfileObjectEJB extends UserProfileObjectEJB implements SessionBean
{

}

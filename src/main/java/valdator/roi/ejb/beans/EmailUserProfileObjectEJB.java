/*
 * Email-profile session bean with no members beyond the extended-profile bean.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class EmailUserProfileObjectEJB extends ExtendedUserProfileObjectEJB implements SessionBean {}

package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: PrimaryUserProfileObject
 */

public class PrimaryUserProfileObjectEJB extends UserProfileObjectEJB implements SessionBean {
}

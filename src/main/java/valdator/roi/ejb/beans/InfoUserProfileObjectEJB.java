package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: InfoUserProfileObject
 */

public class InfoUserProfileObjectEJB extends ExtendedUserProfileObjectEJB implements SessionBean {

}

/*
 * Session bean that adds nothing to ExtendedUserProfileObjectEJB; all behaviour is inherited.
 */
package valdator.roi.ejb.beans;

public class AppUserProfileObjectEJB
    extends valdator.roi.ejb.beans.ExtendedUserProfileObjectEJB
    implements javax.ejb.SessionBean {
}

/*
 * Session bean that adds nothing to InternalObjectEJB; all behaviour is inherited.
 */
package valdator.roi.ejb.beans;

public class AccessCounterUserObjectEJB
    extends valdator.roi.ejb.beans.InternalObjectEJB
    implements javax.ejb.SessionBean {
}

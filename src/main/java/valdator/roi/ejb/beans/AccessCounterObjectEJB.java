/*
 * Session bean that adds nothing to InternalObjectEJB; all behaviour is inherited.
 */
package valdator.roi.ejb.beans;

public class AccessCounterObjectEJB
    extends valdator.roi.ejb.beans.InternalObjectEJB
    implements javax.ejb.SessionBean {

}

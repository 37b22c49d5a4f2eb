/*
 * Session bean that adds nothing to FileObjectEJB; all behaviour is inherited.
 */
package valdator.roi.ejb.beans;

public class AttributeDTDObjectEJB
    extends valdator.roi.ejb.beans.FileObjectEJB
    implements javax.ejb.SessionBean {
}

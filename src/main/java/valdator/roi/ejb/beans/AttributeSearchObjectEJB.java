/*
 * Session bean that adds nothing to GlobalObjectEJB; all behaviour is inherited.
 */
package valdator.roi.ejb.beans;

public class AttributeSearchObjectEJB
    extends valdator.roi.ejb.beans.GlobalObjectEJB
    implements javax.ejb.SessionBean {
}

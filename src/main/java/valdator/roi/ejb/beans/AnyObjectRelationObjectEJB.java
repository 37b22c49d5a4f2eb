/*
 * Session bean that adds nothing to RelationObjectEJB; all behaviour is inherited.
 */
package valdator.roi.ejb.beans;

public class AnyObjectRelationObjectEJB
    extends valdator.roi.ejb.beans.RelationObjectEJB
    implements javax.ejb.SessionBean {
}

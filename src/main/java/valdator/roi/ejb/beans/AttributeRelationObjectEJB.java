/*
 * Session bean that inherits the allocation copy behaviour of AllocationRelationObjectEJB
 * unchanged.
 */
package valdator.roi.ejb.beans;

public class AttributeRelationObjectEJB
    extends AllocationRelationObjectEJB
    implements javax.ejb.SessionBean {
}

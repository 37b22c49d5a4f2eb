/*
 * Marker remote interface that adds no methods and inherits everything from
 * AllocationRelationObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface AttributeRelationObjectRemote extends AllocationRelationObjectRemote {
}

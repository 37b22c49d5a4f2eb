/*
 * Marker remote interface that adds no methods and inherits everything from RelationObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface AnyObjectRelationObjectRemote extends RelationObjectRemote {
}

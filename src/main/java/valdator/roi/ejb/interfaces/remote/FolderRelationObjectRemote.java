package valdator.roi.ejb.interfaces.remote;

/**
 * Marker remote interface that adds no methods and inherits everything from RelationObjectRemote.
 */
public interface FolderRelationObjectRemote extends RelationObjectRemote {
}

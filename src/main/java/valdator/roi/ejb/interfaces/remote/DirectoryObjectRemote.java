package valdator.roi.ejb.interfaces.remote;

/**
 * Marker remote interface that adds no methods and inherits everything from GlobalObjectRemote.
 */
public interface DirectoryObjectRemote extends GlobalObjectRemote {
    
}

/*
 * Marker remote interface that adds no methods and inherits everything from GlobalObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface ApplicationObjectRemote extends GlobalObjectRemote {
}

/*
 * Marker remote interface that adds no methods and inherits everything from InternalObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface AccessControlEntryObjectRemote extends InternalObjectRemote {
}

/*
 * Marker remote interface that adds no methods and inherits everything from FileObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface AttributeDTDObjectRemote extends FileObjectRemote {
}

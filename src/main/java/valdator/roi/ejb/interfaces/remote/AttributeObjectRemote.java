/*
 * Marker remote interface that adds no methods and inherits everything from DataBaseObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface AttributeObjectRemote extends DataBaseObjectRemote {
}

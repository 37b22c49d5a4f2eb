/*
 * Marker remote interface that adds no methods and inherits everything from
 * DataBaseObjectEntityRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface ClassObjectEntityRemote extends DataBaseObjectEntityRemote {
}

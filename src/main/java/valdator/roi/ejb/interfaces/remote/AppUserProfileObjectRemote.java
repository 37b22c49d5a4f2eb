/*
 * Marker remote interface that adds no methods and inherits everything from
 * ExtendedUserProfileObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public interface AppUserProfileObjectRemote extends ExtendedUserProfileObjectRemote {
}

package valdator.roi.ejb.interfaces.remote;

/**
 * Marker remote interface that adds no methods and inherits everything from
 * UserProfileObjectRemote.
 */
public interface ExtendedUserProfileObjectRemote extends UserProfileObjectRemote {
}

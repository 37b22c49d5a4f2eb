/*
 * Remote interface that adds nothing to GlobalObjectRemote and only gives this bean kind its own
 * type.
 */
package valdator.roi.ejb.interfaces.remote;

public interface UserProfileObjectRemote extends GlobalObjectRemote
{
}

/*
 * Declares no methods beyond UserProfileObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface PrimaryUserProfileObjectRemote extends UserProfileObjectRemote
{
}

/*
 * Declares nothing new and inherits all operations from ExtendedUserProfileObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

public abstract interface InfoUserProfileObjectRemote extends ExtendedUserProfileObjectRemote
{
}
